/*
 * A news-list row that fills IBasicCPUData with empty content, so it can sit among the news items,
 * and later carries the ad that bindAd attaches. getAd prefers the wrapper's second native ad over
 * the first; getLoadTime tells when the row was made or last bound.
 */
package app.support;

import android.view.View;

import com.app.booster.ui.hot.NewsListFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表中的广告位：先占位，绑定到信息流/自渲染广告后展示
 * 广告位没有内容类型（getType() 为空串），列表按空类型把它当作广告行
 */
public class AdItem implements IBasicCPUData {
    private AdWrapper adWrapper;
    private long loadTime;
    /**
     * Stays -1 until bindAd sets a real list position.
     */
    private int position = -1;
    private Runnable onChanged;
    private NewsListFragment fragment;

    public AdItem() {
        // Set at creation so getLoadTime has a value even if bindAd is never called; bindAd
        // overwrites it.
        this.loadTime = System.currentTimeMillis();
    }

    /**
     * 绑定广告到此位置
     *
     * @param position  列表位置
     * @param wrapper   广告
     * @param onChanged 广告变化后刷新列表
     * @param fragment  所在列表
     */
    public void bindAd(int position, AdWrapper wrapper, Runnable onChanged, NewsListFragment fragment) {
        this.position = position;
        this.adWrapper = wrapper;
        this.onChanged = onChanged;
        this.fragment = fragment;
        this.loadTime = System.currentTimeMillis();
    }

    /**
     * @return 已绑定的广告对象（FunNativeAd2 或 FunNativeAd），未绑定为 null
     */
    public Object getAd() {
        if (adWrapper == null) {
            return null;
        }
        // Uses getNativeAd2 when it is non-null, otherwise getNativeAd, which may itself be null.
        return adWrapper.getNativeAd2() != null ? adWrapper.getNativeAd2() : adWrapper.getNativeAd();
    }

    public AdWrapper getAdWrapper() {
        return adWrapper;
    }

    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getUpdateTime() {
        return "";
    }

    @Override
    public String getThumbUrl() {
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        // Returns a new empty list on each call, so a caller that changes it affects no other row.
        return new ArrayList<>();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return new ArrayList<>();
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    /**
     * Impression and click are no-ops here; the row records neither.
     */
    @Override
    public void onImpression(View view) {
    }

    @Override
    public void handleClick(View view) {
    }
}
