/*
 * Wraps the page's ad interaction listener. At construction it works out which SDK supplied the
 * native ad. On show and click it replaces the reported platform with that channel when known.
 * Close, error and reward events are forwarded unchanged. If there is no delegate, events are
 * dropped.
 */
package app.support;

import android.content.Context;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;

/**
 * 自渲染广告的互动回调：记下广告来自哪个渠道（穿山甲/快手/百度/广点通），再把每个事件转给页面的回调。
 */
public class ChannelAdInteractionListener implements FunAdInteractionListener {

    public static final String CHANNEL_CSJ = "csj";
    public static final String CHANNEL_KS = "ks";
    public static final String CHANNEL_BAIDU = "baidu";
    public static final String CHANNEL_GDT = "gdt";

    private final Context context;
    private final String channel;
    private final String placement;
    private final FunAdInteractionListener delegate;

    public ChannelAdInteractionListener(Context context, ChannelNativeAds channelNativeAds, String placement, FunAdInteractionListener delegate) {
        this.context = context;
        // The channel is fixed at construction, so the same channel is reported for every later
        // event.
        this.channel = channelOf(channelNativeAds);
        this.placement = placement;
        this.delegate = delegate;
    }

    /** 广告所属渠道；未知时为 null */
    public static String channelOf(ChannelNativeAds ads) {
        if (ads == null) {
            return null;
        }
        // Checked in a fixed order: csj, ks, baidu, gdt. If several natives are set, the first
        // non-null one wins.
        if (ads.csjNative != null) {
            return CHANNEL_CSJ;
        }
        if (ads.ksNative != null) {
            return CHANNEL_KS;
        }
        if (ads.baiduNative != null) {
            return CHANNEL_BAIDU;
        }
        if (ads.gdtNative != null) {
            return CHANNEL_GDT;
        }
        return null;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlacement() {
        return placement;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onAdShow(String sid, String platform, String adType) {
        if (delegate != null) {
            // Falls back to the platform string from the SDK when the ad's channel could not be
            // worked out.
            delegate.onAdShow(sid, channel != null ? channel : platform, adType);
        }
    }

    @Override
    public void onAdClicked(String sid, String platform, String adType) {
        if (delegate != null) {
            delegate.onAdClicked(sid, channel != null ? channel : platform, adType);
        }
    }

    @Override
    public void onAdClose(String sid) {
        if (delegate != null) {
            delegate.onAdClose(sid);
        }
    }

    @Override
    public void onAdError(String sid) {
        if (delegate != null) {
            delegate.onAdError(sid);
        }
    }

    @Override
    public void onRewardedVideo(String sid) {
        if (delegate != null) {
            delegate.onRewardedVideo(sid);
        }
    }
}
