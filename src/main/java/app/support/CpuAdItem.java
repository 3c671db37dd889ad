/*
 * Adds mutable placement fields to the tracked content data: the ad's source, its position in the
 * list, and whether it was already reported.
 */
package app.support;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * 内容联盟广告条目：source 广告来源，position 所在位置，reported 是否已上报
 */
public class CpuAdItem extends TrackedCpuData {
    public String source;
    public int position;
    public boolean reported;

    public CpuAdItem(IBasicCPUData data, String category, int style, int extra) {
        super(data, category, style, extra);
    }
}
