/*
 * Wraps an IBasicCPUData and forwards every interface call to it unchanged, adding public mutable
 * fields for the list: category, an exposed flag, a style and an in-page index. Impression and
 * click calls go straight to the wrapped item.
 */
package app.support;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/**
 * 带曝光统计信息的内容条目：包装内容联盟返回的条目
 * category 条目类别，exposed 是否已上报曝光，style 样式（0 单图，1 三图），extra 在页内的序号
 */
public class TrackedCpuData implements IBasicCPUData {
    /**
     * Every forwarding method dereferences this, so it must not be null.
     */
    public final IBasicCPUData data;
    public String category;
    /**
     * Starts false, and this class never sets it; the flag is changed only by code that uses the
     * wrapper.
     */
    public boolean exposed;
    public int style;
    public int extra;

    /**
     * style and extra are stored as given, with no range check.
     */
    public TrackedCpuData(IBasicCPUData data, String category, int style, int extra) {
        this.data = data;
        this.category = category;
        this.style = style;
        this.extra = extra;
    }

    @Override
    public String getType() {
        return data.getType();
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }

    @Override
    public String getAuthor() {
        return data.getAuthor();
    }

    @Override
    public String getBrandName() {
        return data.getBrandName();
    }

    @Override
    public String getUpdateTime() {
        return data.getUpdateTime();
    }

    @Override
    public String getThumbUrl() {
        return data.getThumbUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return data.getImageUrls();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return data.getSmallImageUrls();
    }

    @Override
    public int getDuration() {
        return data.getDuration();
    }

    @Override
    public int getPlayCounts() {
        return data.getPlayCounts();
    }

    @Override
    public void onImpression(View view) {
        data.onImpression(view);
    }

    @Override
    public void handleClick(View view) {
        data.handleClick(view);
    }
}
