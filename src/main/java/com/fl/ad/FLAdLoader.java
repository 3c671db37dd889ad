/*
 * Wraps one ad slot of the imported ad SDK and drives its load and show flow. The Builder collects
 * the slot id, placement name, channel, ad count and express size, and build then creates the SDK
 * slot. Each public entry point first passes the canLoad gate and then asks the SDK factory to
 * load. It uses a LoadListener that logs the result and forwards it to an FLAdCallback. The
 * container paths wrap that callback in a LoadResultCallback, which shows the loaded ad in the
 * given container if the activity is still alive. The caller's own callback sits in
 * callbackHolder, is set by setCallback, and is cleared on ON_DESTROY when the context is a
 * LifecycleOwner.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.booster.ad.AutoRefreshRenderAdView;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.support.AdConfig;
import app.support.AdError;
import app.support.AdManager;
import app.support.AdViewHolder;
import app.support.ChannelAdInteractionListener;
import app.support.DisplayUtils;
import app.support.EventLogger;
import app.support.FLAdCallback;
import app.support.NetworkState;
import app.support.RefHolder;
import app.support.RiskConfig;
import app.support.StringDecoder;
import app.support.ValueSupplier;

public final class FLAdLoader {
    /**
     * Labels passed to EventLogger as event and reason names. Their text comes from StringDecoder.
     */
    public static final String REASON_NOT_READY = StringDecoder.decode("");
    public static final String EVENT_LOAD_REQUEST = StringDecoder.decode("");
    public static final String EVENT_SHOW_REQUEST = StringDecoder.decode("");
    public static final String REASON_NOT_SHOWN = StringDecoder.decode("");
    public static final String REASON_ACTIVITY_GONE = StringDecoder.decode("");
    private static final String TAG = FLAdLoader.class.getSimpleName();
    private FunAdSlot adSlot;
    /**
     * Defaults to one ad. The Builder overrides it only with a positive count.
     */
    private int adCount = 1;
    /**
     * -1 means no express size was given; buildAdSlot then leaves that dimension unset on the
     * slot.
     */
    private int expressHeight = -1;
    private int expressWidth = -1;
    /**
     * Shared holder for the caller's callback. load hands this same holder to its LoadListener, so
     * a later setCallback or clear changes who hears the result of a load already in flight.
     */
    private RefHolder<FLAdCallback> callbackHolder = new RefHolder<>((FLAdCallback) null);
    private final String channelName;
    private Context context;
    private final String placementName;
    private final String slotId;

    public static class Builder {
        /**
         * Starts at 0, which build treats as unset, so an untouched Builder yields the loader's
         * default count of 1.
         */
        private int adCount;
        private String channelName;
        private Context context;
        private int expressHeight = -1;
        private int expressWidth = -1;
        private String placementName;
        private String slotId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * slotId and placementName must be set, or requireNonNull throws NullPointerException;
         * channelName may stay null. Only non-negative sizes and positive counts are copied. For
         * example, setAdCount(0) keeps 1, and setExpressWidth(-5) keeps -1 (unset).
         */
        public FLAdLoader build() {
            Objects.requireNonNull(this.slotId, StringDecoder.decode(""));
            Objects.requireNonNull(this.placementName, StringDecoder.decode(""));
            FLAdLoader adLoader = new FLAdLoader(this.context, this.slotId, this.placementName, this.channelName);
            int height = this.expressHeight;
            if (height >= 0) {
                adLoader.expressHeight = height;
            }
            int width = this.expressWidth;
            if (width >= 0) {
                adLoader.expressWidth = width;
            }
            int count = this.adCount;
            if (count > 0) {
                adLoader.adCount = count;
            }
            // Must run after the size and count are copied, because buildAdSlot reads them into
            // the slot. The constructor alone leaves adSlot null.
            adLoader.buildAdSlot();
            return adLoader;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setExpressHeight(int height) {
            this.expressHeight = height;
            return this;
        }

        public Builder setExpressWidth(int width) {
            this.expressWidth = width;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        // CleanActivity preloads with these names: config = slot id, placement = placement name, scene = channel.
        public Builder setConfig(String slotId) {
            return setSlotId(slotId);
        }

        public Builder setPlacement(String placementName) {
            return setPlacementName(placementName);
        }

        public Builder setScene(String channelName) {
            return setChannelName(channelName);
        }
    }

    /**
     * Reads the callback through the holder at event time, so a callback cleared in the meantime
     * means the event is only logged.
     */
    public static class LoadListener implements FunAdLoadListener {
        private final RefHolder<FLAdCallback> callbackHolder;
        private String placementName;
        private long startTime;

        public LoadListener(RefHolder<FLAdCallback> callbackHolder, String placementName, long startTime) {
            this.callbackHolder = callbackHolder;
            this.placementName = placementName;
            this.startTime = startTime;
        }

        @Override
        public void onAdLoaded(String sid) {
            // Load time in milliseconds since the request. For example, a start of 1000 and a load
            // at 1250 log 250.
            long elapsed = System.currentTimeMillis() - this.startTime;
            EventLogger.logEventAndMap(sid, this.placementName, StringDecoder.decode(""), false, false, 0, elapsed);
            FLAdCallback callback = this.callbackHolder.get();
            if (callback != null) {
                callback.onAdLoaded(false);
            }
        }

        @Override
        public void onError(String sid) {
            EventLogger.logEventWithDetails(sid, StringDecoder.decode(""), this.placementName, StringDecoder.decode(""), false, 0);
            FLAdCallback callback = this.callbackHolder.get();
            if (callback != null) {
                callback.onLoadError(new AdError(sid));
            }
        }
    }

    /**
     * Forwards show-time events to one callback fixed at construction, which may be null. Show,
     * click and error events are logged first; close and reward are only forwarded.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        private final FLAdCallback callback;
        private String placementName;

        public InteractionListener(FLAdCallback callback, String placementName) {
            this.callback = callback;
            this.placementName = placementName;
        }

        @Override
        public void onAdShow(String sid, String detail, String extra) {
            EventLogger.logTimedEvent(sid, this.placementName, StringDecoder.decode(""), false, 0);
            FLAdCallback listener = this.callback;
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onAdClicked(String sid, String detail, String extra) {
            EventLogger.logThrottledEvent(sid, this.placementName, StringDecoder.decode(""));
            FLAdCallback listener = this.callback;
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClose(String sid) {
            FLAdCallback listener = this.callback;
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdError(String sid) {
            EventLogger.logEventWithExtras(sid, StringDecoder.decode(""), this.placementName, StringDecoder.decode(""), false, 0);
            FLAdCallback listener = this.callback;
            if (listener != null) {
                listener.onShowError(new AdError(sid));
            }
        }

        @Override
        public void onRewardedVideo(String sid) {
            FLAdCallback listener = this.callback;
            if (listener != null) {
                listener.onRewarded();
            }
        }
    }

    /**
     * Inner, non-static callback that turns a successful load into a show. It does not report to
     * itself: each event goes to the outer loader's current callback, and the activity is held
     * weakly.
     */
    public class LoadResultCallback extends FLAdCallback {
        public AdViewHolder callback;
        public WeakReference<Activity> activityRef;
        public ViewGroup container;

        public LoadResultCallback(Activity activity, ViewGroup viewGroup, AdViewHolder adViewHolder) {
            this.activityRef = new WeakReference<>(activity);
            this.container = viewGroup;
            this.callback = adViewHolder;
        }

        @Override
        public void onLoadError(AdError error) {
            FLAdCallback listener = (FLAdCallback) FLAdLoader.getCallbackHolder(FLAdLoader.this).get();
            if (listener != null) {
                listener.onLoadError(error);
            }
        }

        @Override
        public void onAdLoaded(boolean flag) {
            // The outer callback hears onAdLoaded(true) before the activity is checked, so it is
            // told of a load even when no show follows.
            FLAdCallback listener = (FLAdCallback) FLAdLoader.getCallbackHolder(FLAdLoader.this).get();
            if (listener != null) {
                listener.onAdLoaded(true);
            }
            Activity activity = this.activityRef.get();
            // A finished, destroyed or collected activity ends the flow with a logged reason and a
            // show error instead of a show attempt.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                EventLogger.logEventWithExtras(FLAdLoader.getSlotIdOf(FLAdLoader.this), StringDecoder.decode(""), FLAdLoader.getPlacementNameOf(FLAdLoader.this), StringDecoder.decode(""), false, 0);
                if (listener != null) {
                    listener.onShowError(new AdError(StringDecoder.decode("")));
                    return;
                }
                return;
            }
            EventLogger.logEventWithFlagPair(FLAdLoader.getSlotIdOf(FLAdLoader.this), FLAdLoader.getPlacementNameOf(FLAdLoader.this), StringDecoder.decode(""), false);
            FLAdLoader.showNativeAdOf(FLAdLoader.this, activity, this.container, this.callback, listener);
        }
    }

    /**
     * Registered only by registerLifecycleObserver. Once the owner is destroyed, the shared holder
     * returns null, and every listener that reads through it stops reaching the caller's callback.
     */
    public class MyLifecycleObserver implements LifecycleObserver {
        private MyLifecycleObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            FLAdLoader.clearLoaderCallback(FLAdLoader.this);
        }
    }

    /**
     * Does not build the ad slot. Callers that skip the Builder must call buildAdSlot before
     * loading.
     */
    public FLAdLoader(Context context, String slotId, String placementName, String channelName) {
        this.context = context;
        this.slotId = slotId;
        this.placementName = placementName;
        this.channelName = channelName;
        registerLifecycleObserver();
    }

    private void registerLifecycleObserver() {
        Context ctx = this.context;
        // Automatic clearing happens only when the context is itself a LifecycleOwner. With any
        // other context the callback stays until it is replaced.
        if (ctx instanceof LifecycleOwner) {
            ((LifecycleOwner) ctx).getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * A blocked network refuses every load. When a channel is set, only the channel's rule is
     * consulted, and the slot's rule is ignored. A missing rule or an enabled rule allows the
     * load, while a disabled rule is logged and refuses it. The flag is passed only to that log
     * entry.
     */
    private boolean canLoad(boolean flag) {
        if (NetworkState.isBlocked()) {
            return false;
        }
        String channel = this.channelName;
        if (channel != null) {
            RiskConfig.RiskRule channelRule = RiskConfig.getRule(AdConfig.channelRuleKeys.get(channel));
            if (channelRule == null || channelRule.isEnabled()) {
                return true;
            }
            EventLogger.logEventWithDetails(this.slotId, StringDecoder.decode(""), this.placementName, StringDecoder.decode(""), flag, 0);
            return false;
        }
        String slot = this.slotId;
        // Without a channel, a null slot id refuses the load. A loader made by the Builder always
        // has a slot id.
        if (slot == null) {
            return false;
        }
        RiskConfig.RiskRule slotRule = RiskConfig.getRule(AdConfig.slotRuleKeys.get(slot));
        if (slotRule == null || slotRule.isEnabled()) {
            return true;
        }
        EventLogger.logEventWithDetails(this.slotId, StringDecoder.decode(""), this.placementName, StringDecoder.decode(""), flag, 0);
        return false;
    }

    /**
     * Refresh handler for showInContainer. Each refresh logs a request and starts a fresh load.
     * supplier.call runs on every refresh, so each load may get a new view holder for its show.
     */
    private void loadIntoView(Activity activity, AutoRefreshRenderAdView autoRefreshRenderAdView, ValueSupplier<AdViewHolder> supplier, boolean forceLoad) {
        long currentTimeMillis = System.currentTimeMillis();
        EventLogger.logEventWithCount(this.slotId, this.placementName, EVENT_LOAD_REQUEST, false, 0);
        FunAdSdk.getAdFactory().loadAd(this.context, this.adSlot, new LoadListener(new RefHolder<>(new LoadResultCallback(activity, autoRefreshRenderAdView, (AdViewHolder) supplier.call())), this.placementName, currentTimeMillis));
    }

    private void loadWithCheck(Activity activity, AutoRefreshRenderAdView autoRefreshRenderAdView, ValueSupplier<AdViewHolder> supplier, boolean forceLoad) {
        long currentTimeMillis = System.currentTimeMillis();
        // A refresh that is not forced reuses an ad the AdManager already reports ready and shows
        // it without loading. Otherwise it loads without logging the request event. Only the
        // forced path logs EVENT_LOAD_REQUEST before loading.
        if (!forceLoad) {
            if (AdManager.isAdReady(this.slotId)) {
                showIfReady(activity, autoRefreshRenderAdView, (AdViewHolder) supplier.call());
                return;
            }
            FunAdSdk.getAdFactory().loadAd(this.context, this.adSlot, new LoadListener(new RefHolder<>(new LoadResultCallback(activity, autoRefreshRenderAdView, (AdViewHolder) supplier.call())), this.placementName, currentTimeMillis));
            return;
        }
        EventLogger.logEventWithCount(this.slotId, this.placementName, EVENT_LOAD_REQUEST, false, 0);
        FunAdSdk.getAdFactory().loadAd(this.context, this.adSlot, new LoadListener(new RefHolder<>(new LoadResultCallback(activity, autoRefreshRenderAdView, (AdViewHolder) supplier.call())), this.placementName, currentTimeMillis));
    }

    /**
     * Prefers the newer native ad object. With native info it self-renders through a
     * ChannelAdInteractionListener wrapper; without it, an express-type ad uses the express
     * builder. If neither applies, or no ad object of either kind exists, a not-shown reason is
     * logged and the callback, if any, gets a show error.
     */
    private void showNativeAd(Activity activity, ViewGroup viewGroup, AdViewHolder adViewHolder, FLAdCallback callback) {
        FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(this.context, this.slotId);
        if (nativeAd2 != null) {
            FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
            if (nativeInfo != null) {
                ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
                ChannelAdInteractionListener interactionListener = new ChannelAdInteractionListener(this.context, channelNativeAds, this.placementName, new InteractionListener(callback, this.placementName));
                nativeAd2.show(activity, new AdViewHolder.NativeAdBuilder(nativeAd2, activity, viewGroup, adViewHolder), this.slotId, interactionListener);
            } else if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                nativeAd2.show(activity, new AdViewHolder.ExpressAdBuilder(nativeAd2, viewGroup), this.slotId, new InteractionListener(callback, this.placementName));
            } else {
                EventLogger.logEventWithExtras(this.slotId, REASON_NOT_SHOWN, this.placementName, EVENT_LOAD_REQUEST, false, 0);
                if (callback != null) {
                    callback.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        } else {
            // Falls back to the older native ad API, shown through the factory's showAd rather
            // than through the ad object.
            FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(this.context, this.slotId);
            if (nativeAd != null) {
                FunAdSdk.getAdFactory().showAd(activity, this.slotId, new ChannelAdInteractionListener(this.context, nativeAd.getChannelNativeAds(), this.placementName, new InteractionListener(callback, this.placementName)), new AdViewHolder.LegacyNativeAdBuilder(activity, viewGroup, adViewHolder));
            } else {
                EventLogger.logEventWithExtras(this.slotId, REASON_NOT_SHOWN, this.placementName, EVENT_LOAD_REQUEST, false, 0);
                if (callback != null) {
                    callback.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    private void clearCallback() {
        this.callbackHolder.set((FLAdCallback) null);
    }

    /**
     * These static accessors give the inner classes the loader's private state and actions.
     */
    public static void clearLoaderCallback(FLAdLoader adLoader) {
        adLoader.clearCallback();
    }

    public static RefHolder getCallbackHolder(FLAdLoader adLoader) {
        return adLoader.callbackHolder;
    }

    public static String getPlacementNameOf(FLAdLoader adLoader) {
        return adLoader.placementName;
    }

    public static String getSlotIdOf(FLAdLoader adLoader) {
        return adLoader.slotId;
    }

    /**
     * Checks the activity first, then asks the SDK factory whether the slot is ready. Only then
     * does it show, using the callback current at this moment.
     */
    private void showIfReady(Activity activity, ViewGroup viewGroup, AdViewHolder adViewHolder) {
        FLAdCallback callback = this.callbackHolder.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            EventLogger.logEventWithExtras(this.slotId, REASON_ACTIVITY_GONE, this.placementName, EVENT_LOAD_REQUEST, false, 0);
            if (callback != null) {
                callback.onShowError(new AdError(StringDecoder.decode("")));
            }
        } else if (FunAdSdk.getAdFactory().isAdReady(this.slotId)) {
            EventLogger.logEventWithFlagPair(this.slotId, this.placementName, EVENT_LOAD_REQUEST, false);
            showNativeAd(activity, viewGroup, adViewHolder, callback);
        } else {
            EventLogger.logEventWithExtras(this.slotId, REASON_NOT_READY, this.placementName, EVENT_LOAD_REQUEST, false, 0);
            if (callback != null) {
                callback.onShowError(new AdError(StringDecoder.decode("")));
            }
        }
    }

    /**
     * The apply methods change the field and return the value given. They do not rebuild adSlot,
     * so the new value takes effect only after another buildAdSlot call.
     */
    public static int applyAdCount(FLAdLoader adLoader, int count) {
        adLoader.adCount = count;
        return count;
    }

    public static int applyExpressHeight(FLAdLoader adLoader, int height) {
        adLoader.expressHeight = height;
        return height;
    }

    public static int applyExpressWidth(FLAdLoader adLoader, int width) {
        adLoader.expressWidth = width;
        return width;
    }

    public static void showNativeAdOf(FLAdLoader adLoader, Activity activity, ViewGroup viewGroup, AdViewHolder adViewHolder, FLAdCallback callback) {
        adLoader.showNativeAd(activity, viewGroup, adViewHolder, callback);
    }

    public String getSlotId() {
        return this.slotId;
    }

    public String getPlacementName() {
        return this.placementName;
    }

    /**
     * Rebuilds the slot from the current fields. The sizes are given in dp and passed through
     * DisplayUtils.dp2px, and negative sizes are left off the slot.
     */
    public void buildAdSlot() {
        FunAdSlot.Builder builder = new FunAdSlot.Builder();
        builder.setSid(this.slotId);
        int height = this.expressHeight;
        if (height >= 0) {
            builder.setExpressHeight(DisplayUtils.dp2px(this.context, height));
        }
        int width = this.expressWidth;
        if (width >= 0) {
            builder.setExpressWidth(DisplayUtils.dp2px(this.context, width));
        }
        builder.setAdCount(this.adCount);
        this.adSlot = builder.build();
    }

    /**
     * When the gate refuses, the callback gets an AdError naming the channel and slot, and nothing
     * is requested from the SDK. When it allows, the load reports through the shared holder.
     */
    public void load() {
        if (!canLoad(true)) {
            FLAdCallback callback = this.callbackHolder.get();
            if (callback != null) {
                callback.onLoadError(new AdError(StringDecoder.decode("") + this.channelName + StringDecoder.decode("") + this.slotId));
                return;
            }
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        EventLogger.logEventWithCount(this.slotId, this.placementName, EVENT_LOAD_REQUEST, false, 0);
        FunAdSdk.getAdFactory().loadAd(this.context, this.adSlot, new LoadListener(this.callbackHolder, this.placementName, currentTimeMillis));
    }

    /**
     * The result goes to a LoadResultCallback in its own holder. That callback then notifies the
     * outer callback and shows into the given container.
     */
    public void loadWithContainer(Activity activity, ViewGroup viewGroup, AdViewHolder adViewHolder) {
        if (!canLoad(true)) {
            FLAdCallback callback = this.callbackHolder.get();
            if (callback != null) {
                callback.onLoadError(new AdError(StringDecoder.decode("") + this.channelName + StringDecoder.decode("") + this.slotId));
                return;
            }
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        EventLogger.logEventWithCount(this.slotId, this.placementName, EVENT_LOAD_REQUEST, false, 0);
        FunAdSdk.getAdFactory().loadAd(this.context, this.adSlot, new LoadListener(new RefHolder<>(new LoadResultCallback(activity, viewGroup, adViewHolder)), this.placementName, currentTimeMillis));
    }

    /**
     * Replaces the container's content with an auto-refreshing ad view whose refresh listener
     * calls loadIntoView. Nothing is added when the gate refuses.
     */
    public void showInContainer(Activity activity, ViewGroup viewGroup, ValueSupplier<AdViewHolder> supplier, RiskConfig.RiskRule riskRule) {
        ViewGroup.LayoutParams layoutParams;
        if (!canLoad(true)) {
            FLAdCallback callback = this.callbackHolder.get();
            if (callback != null) {
                callback.onLoadError(new AdError(StringDecoder.decode("") + this.channelName + StringDecoder.decode("") + this.slotId));
                return;
            }
            return;
        }
        AutoRefreshRenderAdView autoRefreshRenderAdView = new AutoRefreshRenderAdView(activity);
        autoRefreshRenderAdView.setOnRefreshListener(forceLoad -> loadIntoView(activity, autoRefreshRenderAdView, supplier, forceLoad));
        viewGroup.removeAllViews();
        ViewGroup.LayoutParams currentParams = viewGroup.getLayoutParams();
        // The ad view fills the container's height only when the container is weighted inside a
        // LinearLayout. For example, weight 1 gives MATCH_PARENT height, while weight 0 or any
        // other parent layout gives WRAP_CONTENT.
        if (!(currentParams instanceof LinearLayout.LayoutParams) || ((LinearLayout.LayoutParams) currentParams).weight == 0.0f) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The view is added before start, so it is already attached to the container when start
        // runs with the activity and risk rule.
        viewGroup.addView(autoRefreshRenderAdView, layoutParams);
        autoRefreshRenderAdView.start(activity, riskRule);
    }

    /**
     * Replaces the shared holder's content. Loads started by load, and any LoadResultCallback,
     * read the holder at event time, so they report to the callback set here.
     */
    public void setCallback(FLAdCallback callback) {
        this.callbackHolder.set(callback);
    }

    /**
     * Same setup as showInContainer, except each refresh goes through loadWithCheck, which may
     * show an ad that is already ready instead of loading. The risk rule comes before the supplier
     * here, the reverse of showInContainer.
     */
    public void showInContainerWithRetry(Activity activity, ViewGroup viewGroup, RiskConfig.RiskRule riskRule, ValueSupplier<AdViewHolder> supplier) {
        ViewGroup.LayoutParams layoutParams;
        if (!canLoad(true)) {
            FLAdCallback callback = this.callbackHolder.get();
            if (callback != null) {
                callback.onLoadError(new AdError(StringDecoder.decode("") + this.channelName + StringDecoder.decode("") + this.slotId));
                return;
            }
            return;
        }
        AutoRefreshRenderAdView autoRefreshRenderAdView = new AutoRefreshRenderAdView(activity);
        autoRefreshRenderAdView.setOnRefreshListener(forceLoad -> loadWithCheck(activity, autoRefreshRenderAdView, supplier, forceLoad));
        viewGroup.removeAllViews();
        ViewGroup.LayoutParams currentParams = viewGroup.getLayoutParams();
        if (!(currentParams instanceof LinearLayout.LayoutParams) || ((LinearLayout.LayoutParams) currentParams).weight == 0.0f) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        viewGroup.addView(autoRefreshRenderAdView, layoutParams);
        autoRefreshRenderAdView.start(activity, riskRule);
    }
}
