/* Stand-in for the Fun ad SDK (com.fun.ad.sdk), which cannot be had: no network; loads succeed at once. */
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in ad factory. loadAd succeeds for the slot asked  (the listener hears onAdLoaded at once,
 * before loadAd returns); a loaded slot is ready until shown or destroyed. Showing puts a plain view labelled "Ad" with the slot id into
 * the container (no container: over the activity's content); the listener hears onAdShow, and when that view is
 * clicked onAdClicked, then (full-screen ads) onRewardedVideo, then onAdClose, and the view is removed.
 */
final class StandInAdFactory implements FunAdFactory {

    static final String TAG = "FunAdSdk";
    static final String LABEL = "Ad";
    static final String PLATFORM = "standin";

    private final Set<String> ready = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @Override
    public void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        final String sid = slot == null ? null : slot.getSid();
        Log.d(TAG, "loadAd " + sid);
        if (sid == null) {
            if (listener != null) {
                listener.onError(null);
            }
            return;
        }
        ready.add(sid);
        if (listener != null) {
            listener.onAdLoaded(sid);
        }
    }

    @Override
    public boolean isAdReady(String sid) {
        return sid != null && ready.contains(sid);
    }

    @Override
    public FunNativeAd2 getNativeAd2(Context context, String sid) {
        return isAdReady(sid) ? new StandInNativeAd(this, sid) : null;
    }

    @Override
    public FunNativeAd getNativeAd(Context context, String sid) {
        return isAdReady(sid) ? new StandInNativeAd(this, sid) : null;
    }

    @Override
    public boolean showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
        boolean fullScreen = container == null;
        ViewGroup target = container;
        if (target == null && activity != null) {
            target = activity.findViewById(android.R.id.content);
        }
        return show(target, sid, listener, fullScreen);
    }

    @Override
    public boolean showAd(Activity activity, String sid, FunAdInteractionListener listener, FunNativeAdInflater inflater) {
        ViewGroup target = inflater == null ? null : inflater.inflate(new StandInNativeAd(this, sid));
        return show(target, sid, listener, false);
    }

    @Override
    public void destroyAd(String sid) {
        if (sid != null) {
            ready.remove(sid);
        }
    }

    /** Puts the labelled view into target and reports show; a click reports click, (reward,) close. */
    boolean show(ViewGroup target, String sid, FunAdInteractionListener listener, boolean fullScreen) {
        Log.d(TAG, "showAd " + sid);
        if (target == null || !isAdReady(sid)) {
            if (listener != null) {
                listener.onAdError(sid);
            }
            return false;
        }
        ready.remove(sid);
        TextView view = new TextView(target.getContext());
        view.setText(LABEL + " " + sid);
        view.setTag(LABEL);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight(120);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(sid, PLATFORM, LABEL);
            }
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            if (listener != null) {
                if (fullScreen) {
                    listener.onRewardedVideo(sid);
                }
                listener.onAdClose(sid);
            }
        });
        ViewGroup.LayoutParams params = fullScreen
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        target.addView(view, params);
        if (listener != null) {
            listener.onAdShow(sid, PLATFORM, LABEL);
        }
        return true;
    }

    /** The native ad of a ready slot: plain texts, no images, no channel. */
    static final class StandInNativeAd implements FunNativeAd, FunNativeAd2, FunNativeInfo {
        private final StandInAdFactory factory;
        private final String sid;
        private final ChannelNativeAds channels = new ChannelNativeAds();

        StandInNativeAd(StandInAdFactory factory, String sid) {
            this.factory = factory;
            this.sid = sid;
        }

        @Override
        public String getTitle() {
            return LABEL;
        }

        @Override
        public String getDescription() {
            return LABEL + " " + sid;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public InteractionType getInteractionType() {
            return InteractionType.TYPE_BROWSE;
        }

        @Override
        public View getVideoView() {
            return null;
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public ChannelNativeAds getChannelNativeAds() {
            return channels;
        }

        @Override
        public FunNativeInfo getNativeInfo() {
            return this;
        }

        @Override
        public NativeType getNativeType() {
            return NativeType.NATIVE;
        }

        @Override
        public void show(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                         FunAdInteractionListener listener) {
            factory.show(container, sid, listener, false);
        }

        @Override
        public void show(Activity activity, FunNativeAd2Inflater inflater, String showSid, FunAdInteractionListener listener) {
            ViewGroup target = inflater == null ? null : inflater.inflate();
            factory.show(target, sid, listener, false);
        }
    }
}
