/*
 * Loads and shows native or express ads for one slot through the ad SDK factory, and reports
 * results to an FLAdListener kept in a RefHolder. The FunAdSlot must be built by buildAdSlot,
 * which Builder.build calls, before loadNow or loadAndShowAd, because both pass adSlot to loadAd.
 * loadQueued and showAutoRefreshAd go through the AdTaskQueue singleton, and load, show and error
 * paths call finish with the loader so that the queue can release its entry. On destroy, a
 * lifecycle observer clears the callback and the owner's queued tasks, while the nested listeners
 * hold the loader only weakly.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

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

import app.support.AdError;
import app.support.AdConfig;
import app.support.FLAdListener;
import app.support.ChannelAdInteractionListener;
import app.support.AdTaskQueue;
import app.support.AdViewHolder;
import app.support.DisplayUtils;
import app.support.EventLogger;
import app.support.NetworkState;
import app.support.RiskConfig;
import app.support.RefHolder;
import app.support.StringDecoder;
import app.support.ValueSupplier;

public final class SyncFLAdLoader {
    public static final String logTag = SyncFLAdLoader.class.getSimpleName();
    /**
     * These labels go to EventLogger: showIfReady passes notReadyStatus or inactiveStatus as the
     * reason and showStatus as the stage.
     */
    public static final String notReadyStatus = StringDecoder.decode("");
    public static final String showStatus = StringDecoder.decode("");
    public static final String loadStatus = StringDecoder.decode("");
    public static final String renderStatus = StringDecoder.decode("");
    public static final String inactiveStatus = StringDecoder.decode("");
    private final String sid;
    private final String placementId;
    private final String scene;
    /**
     * loadNow hands this same holder to LoadListener, so a callback set or cleared after the load
     * starts is still the one read when the result arrives.
     */
    private final RefHolder<FLAdListener> callbackHolder = new RefHolder<>(null);
    private final LifecycleOwner lifecycleOwner;
    private Context context;
    private Object tag;
    private FunAdSlot adSlot;
    /**
     * A count of 1 is kept unless Builder supplies a positive value, and -1 for either express
     * size means it stays unset on the slot builder.
     */
    private int adCount = 1;
    private int expressHeight = -1;
    private int expressWidth = -1;

    /**
     * With a null owner no observer is added, so nothing clears the callback or queued tasks
     * automatically, although Builder.build never passes null here.
     */
    private void registerLifecycleObserver() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * adSlot stays null after construction, and buildAdSlot has to run before any load call uses
     * it.
     */
    public SyncFLAdLoader(Context context, LifecycleOwner lifecycleOwner, String sid, String placementId, String scene) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.sid = sid;
        this.placementId = placementId;
        this.scene = scene;
        registerLifecycleObserver();
    }

    // Accessors used by the nested classes.
    public static void clearCallbackOf(SyncFLAdLoader loader) {
        loader.clearCallback();
    }

    public static LifecycleOwner getLifecycleOwnerOf(SyncFLAdLoader loader) {
        return loader.lifecycleOwner;
    }

    public static RefHolder getCallbackHolderOf(SyncFLAdLoader loader) {
        return loader.callbackHolder;
    }

    public static void showNativeAdOf(SyncFLAdLoader loader, Activity activity, ViewGroup container, AdViewHolder viewHolder,
            FLAdListener callback, SyncFLAdLoader target) {
        loader.showNativeAd(activity, container, viewHolder, callback, target);
    }

    /**
     * Each of these setters returns the value it stored, and a size or count changed this way
     * reaches the SDK only after buildAdSlot runs again.
     */
    public static Object setTagOf(SyncFLAdLoader loader, Object tag) {
        loader.tag = tag;
        return tag;
    }

    public static int setExpressHeightOf(SyncFLAdLoader loader, int expressHeight) {
        loader.expressHeight = expressHeight;
        return expressHeight;
    }

    public static int setExpressWidthOf(SyncFLAdLoader loader, int expressWidth) {
        loader.expressWidth = expressWidth;
        return expressWidth;
    }

    public static int setAdCountOf(SyncFLAdLoader loader, int adCount) {
        loader.adCount = adCount;
        return adCount;
    }

    /**
     * Gives false at once when the network is restricted. Otherwise the scene's risk rule decides
     * if a scene is set, the sid's rule decides only when the scene is null, and with both null
     * the answer is false without logging. A missing rule counts as allowed. For example, a scene
     * whose rule reports canLoad() false logs the block with isReady and returns false, even when
     * the sid's rule would allow it.
     */
    private boolean canShowAd(boolean isReady) {
        if (NetworkState.isRestricted()) {
            return false;
        } else {
            if (scene != null) {
                RiskConfig.RiskRule rule = RiskConfig.getRule(AdConfig.sceneConfigs.get(scene));
                if (rule != null && !rule.canLoad()) {
                    EventLogger.logEventWithDetails(sid, StringDecoder.decode(""), placementId, StringDecoder.decode(""), isReady, 0);
                    return false;
                }
                return true;
            } else if (sid != null) {
                RiskConfig.RiskRule rule = RiskConfig.getRule(AdConfig.sidConfigs.get(sid));
                if (rule != null && !rule.canLoad()) {
                    EventLogger.logEventWithDetails(sid, StringDecoder.decode(""), placementId, StringDecoder.decode(""), isReady, 0);
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs on each refresh of the auto-refresh view, and the supplier is called once per refresh,
     * so each task gets the holder current at that moment. When the queue is disabled the entry is
     * finished at once and does not stay pending.
     */
    private void enqueueRenderAd(ValueSupplier<AdViewHolder> viewHolder, Activity activity, AutoRefreshRenderAdView autoRefreshRenderAdView, boolean isAutoRefresh) {
        AdTaskQueue.getInstance().enqueue(new AdTask(this, activity, autoRefreshRenderAdView, viewHolder.call()));
        if (AdTaskQueue.getInstance().isDisabled()) {
            AdTaskQueue.getInstance().finish(this);
        }
    }

    /**
     * Tries the newer FunNativeAd2 first. With native info, it shows through a builder that binds
     * the holder, and a channel listener wraps InteractionListener. Without native info, only the
     * EXPRESS type is shown, using an ExpressAdBuilder and a plain InteractionListener. Any other
     * type, or no ad from either factory call, finishes the queue entry and reports onShowError.
     * The loader argument, not this, is the one that finish and the listener receive.
     */
    private void showNativeAd(Activity activity, ViewGroup container, AdViewHolder viewHolder, FLAdListener callback, SyncFLAdLoader loader) {
        FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(context, sid);
        if (nativeAd2 != null) {
            FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
            if (nativeInfo != null) {
                ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
                ChannelAdInteractionListener showListener2 = new ChannelAdInteractionListener(context, channelNativeAds, placementId, new InteractionListener(callback, placementId, tag, loader));
                nativeAd2.show(activity, new AdViewHolder.NativeAdBuilder(nativeAd2, activity, container, viewHolder), sid, showListener2);
            } else if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                nativeAd2.show(activity, new AdViewHolder.ExpressAdBuilder(nativeAd2, container), sid, new InteractionListener(callback, placementId, tag, loader));
            } else {
                AdTaskQueue.getInstance().finish(loader);
                if (callback != null) {
                    callback.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        } else {
            // The older FunNativeAd path is used only when no FunNativeAd2 exists for the sid, and
            // it shows through the factory's showAd rather than through the ad object.
            FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(context, sid);
            if (nativeAd != null) {
                ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();
                ChannelAdInteractionListener showListener2 = new ChannelAdInteractionListener(context, channelNativeAds, placementId, new InteractionListener(callback, placementId, tag, loader));
                FunAdSdk.getAdFactory().showAd(activity, sid, showListener2, new AdViewHolder.LegacyNativeAdBuilder(activity, container, viewHolder));
            } else {
                AdTaskQueue.getInstance().finish(loader);
                if (callback != null) {
                    callback.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    private void clearCallback() {
        callbackHolder.set(null);
    }

    /**
     * The queue entry is finished before the listener hears about the failure, and that listener
     * is read from the holder at call time.
     */
    public void notifyLoadFailed(AdError callback) {
        AdTaskQueue.getInstance().finish(this);
        FLAdListener listener = callbackHolder.get();
        if (listener != null) {
            listener.onLoadError(callback);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public String getSid() {
        return sid;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Sizes are kept in dp and converted with DisplayUtils.dpToPx when the slot is built. Negative
     * sizes are skipped, so the default of -1 leaves them unset. adSlot is a snapshot of the
     * fields at this moment.
     */
    public void buildAdSlot() {
        FunAdSlot.Builder builder = new FunAdSlot.Builder();
        builder.setSid(sid);

        if (expressHeight >= 0) {
            builder.setExpressHeight(DisplayUtils.dpToPx(context, expressHeight));
        }
        if (expressWidth >= 0) {
            builder.setExpressWidth(DisplayUtils.dpToPx(context, expressWidth));
        }

        builder.setAdCount(adCount);
        adSlot = builder.build();
    }

    public void loadNow() {
        long startTime = System.currentTimeMillis();
        // Passing autoShow true makes LoadListener finish the queue entry as soon as the ad loads,
        // because nothing is shown on this path.
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadListener(this, this.callbackHolder, this.placementId, startTime, true));
    }

    // NewsListFragment calls load(): the plain load of this slot.
    public void load() {
        loadNow();
    }

    /**
     * The same gate as showAutoRefreshAd applies here. A blocked load reports an error that
     * carries the scene and sid, and nothing is enqueued.
     */
    public void loadQueued() {
        if (!canShowAd(true)) {
            FLAdListener listener = callbackHolder.get();
            if (listener != null) {
                listener.onLoadError(new AdError(StringDecoder.decode("") + scene + StringDecoder.decode("") + sid));
            }
            return;
        }
        AdTask task = new AdTask(this);
        AdTaskQueue.getInstance().enqueue(task);
        if (AdTaskQueue.getInstance().isDisabled()) {
            AdTaskQueue.getInstance().finish(this);
        }
    }

    /**
     * Passing autoShow false keeps the queue entry open after loading, and ShowOnLoadCallback
     * shows the ad on load. InteractionListener then finishes the entry on show or show error. The
     * user callback is reached through ShowOnLoadCallback, not through a holder given to
     * LoadListener.
     */
    public void loadAndShowAd(Activity activity, ViewGroup container, AdViewHolder viewHolder) {
        long startTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadListener(this,
                new RefHolder<>(new ShowOnLoadCallback(activity, lifecycleOwner, container, viewHolder, this)),
                placementId, startTime, false));
    }

    @Override
    public String toString() {
        // The hash code is written in base 16, so a hash of 255 appears as ff.
        return SyncFLAdLoader.class.getSimpleName() + StringDecoder.decode("") +
                Integer.toString(hashCode(), 16) +
                StringDecoder.decode("") + sid + "" +
                StringDecoder.decode("") + placementId + "" +
                StringDecoder.decode("") + adCount +
                StringDecoder.decode("") + expressHeight +
                StringDecoder.decode("") + expressWidth +
                StringDecoder.decode("") + tag +
                "";
    }

    /**
     * The rule is handed to the refresh view's start and plays no part in the canShowAd check
     * above. The container's existing children are removed and replaced by a single full-width
     * view. The refresh listener is set before start so that every refresh, including the first,
     * goes through enqueueRenderAd.
     */
    public void showAutoRefreshAd(Activity activity, ViewGroup container, ValueSupplier<AdViewHolder> viewHolder, RiskConfig.RiskRule rule) {
        if (!canShowAd(true)) {
            FLAdListener listener = callbackHolder.get();
            if (listener != null) {
                listener.onLoadError(new AdError(StringDecoder.decode("") + scene + StringDecoder.decode("") + sid));
            }
            return;
        }
        AutoRefreshRenderAdView autoRefreshRenderAdView = new AutoRefreshRenderAdView(activity);
        autoRefreshRenderAdView.setOnRefreshListener(aBoolean -> enqueueRenderAd(viewHolder, activity, autoRefreshRenderAdView, aBoolean));
        container.removeAllViews();
        container.addView(autoRefreshRenderAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        autoRefreshRenderAdView.start(activity, rule);
    }

    public void setCallback(FLAdListener callback) {
        callbackHolder.set(callback);
    }

    public void showIfReady(Activity activity, ViewGroup container, AdViewHolder viewHolder) {
        // The listener is read once here and reused for every outcome below.
        FLAdListener listener = callbackHolder.get();
        // A missing, finishing or destroyed activity ends the attempt before the SDK is asked
        // about readiness.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdTaskQueue.getInstance().finish(this);
            EventLogger.logEventWithExtras(sid, inactiveStatus, placementId, showStatus, false, 0);
            if (listener != null) {
                listener.onShowError(new AdError(StringDecoder.decode("")));
            }
            return;
        }
        if (FunAdSdk.getAdFactory().isAdReady(sid)) {
            EventLogger.logEventWithFlagPair(sid, placementId, showStatus, false);
            showNativeAd(activity, container, viewHolder, listener, this);
        } else {
            AdTaskQueue.getInstance().finish(this);
            EventLogger.logEventWithExtras(sid, notReadyStatus, placementId, showStatus, false, 0);
            if (listener != null) {
                listener.onShowError(new AdError(StringDecoder.decode("")));
            }
        }
    }

    /**
     * Its private constructor leaves registerLifecycleObserver as the only place that creates it,
     * so there is one observer per loader that has an owner.
     */
    public class MyLifecycleObserver implements LifecycleObserver {

        private MyLifecycleObserver() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            SyncFLAdLoader.clearCallbackOf(SyncFLAdLoader.this);
            // Clears queued work by lifecycle owner, so other loaders sharing that owner are
            // affected too.
            AdTaskQueue.getInstance().clear(SyncFLAdLoader.getLifecycleOwnerOf(SyncFLAdLoader.this));
        }
    }

    /**
     * Holds the loader weakly, so a pending SDK callback does not keep it alive. Once the loader
     * is collected, get() gives null, and that null is passed to finish unchanged.
     */
    public static class LoadListener implements FunAdLoadListener {
        private WeakReference<SyncFLAdLoader> loaderRef;
        private boolean autoShow;
        private long startTime;
        private String placementId;
        private final RefHolder<FLAdListener> callbackHolder;

        public LoadListener(SyncFLAdLoader loader, RefHolder<FLAdListener> callbackHolder, String placementId, long startTime, boolean autoShow) {
            this.callbackHolder = callbackHolder;
            this.placementId = placementId;
            this.startTime = startTime;
            this.autoShow = autoShow;
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void onAdLoaded(String sid) {
            // Elapsed load time in milliseconds. For example, a start of 1000 and a callback at
            // 1450 log 450.
            long delta = System.currentTimeMillis() - startTime;
            FLAdListener adListener2 = callbackHolder.get();
            // Only loadNow's listener finishes here. After loadAndShowAd the entry stays open
            // until the show result.
            if (autoShow) {
                AdTaskQueue.getInstance().finish(loaderRef.get());
            }
            EventLogger.logEventAndMap(sid, placementId, StringDecoder.decode(""), false, false, 0, delta);
            if (adListener2 != null) {
                adListener2.onLoaded(false);
            }
        }

        @Override
        public void onError(String error) {
            System.currentTimeMillis();
            // Unlike onAdLoaded, a load error finishes the entry whatever autoShow is.
            AdTaskQueue.getInstance().finish(loaderRef.get());
            EventLogger.logEventWithDetails(error, StringDecoder.decode(""), placementId, StringDecoder.decode(""), false, 0);
            FLAdListener adListener2 = callbackHolder.get();
            if (adListener2 != null) {
                adListener2.onLoadError(new AdError(error));
            }
        }
    }

    /**
     * The callback is fixed when the listener is built, so clearing the loader's holder later does
     * not stop these events from reaching it.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        private final FLAdListener callback;
        private final String placementId;
        private final Object tag;
        private WeakReference<SyncFLAdLoader> loaderRef;

        public InteractionListener(FLAdListener callback, String placementId, Object tag, SyncFLAdLoader loader) {
            this.callback = callback;
            this.placementId = placementId;
            this.tag = tag;
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void onAdClicked(String sid, String platform, String adPosId) {
            EventLogger.logThrottledEvent(sid, placementId, StringDecoder.decode(""));
            if (callback != null) {
                callback.onClicked();
            }
        }

        @Override
        public void onAdShow(String sid, String platform, String adPosId) {
            // The queue entry is released when the ad is shown or fails to show, and clicks,
            // rewards and closes leave it alone.
            AdTaskQueue.getInstance().finish(loaderRef.get());
            EventLogger.logTimedEvent(sid, placementId, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onShown();
            }
        }

        @Override
        public void onAdError(String error) {
            AdTaskQueue.getInstance().finish(loaderRef.get());
            EventLogger.logEventWithExtras(error, StringDecoder.decode(""), placementId, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onShowError(new AdError(error));
            }
        }

        @Override
        public void onRewardedVideo(String sid) {
            if (callback != null) {
                callback.onRewarded();
            }
        }

        @Override
        public void onAdClose(String sid) {
            if (callback != null) {
                callback.onClosed();
            }
        }
    }

    /**
     * adCount starts at 0, and build applies it only when positive, so an unset count leaves the
     * loader at 1. The extra value becomes the loader's scene.
     */
    public static class Builder {
        private LifecycleOwner lifecycleOwner;
        private String sid;
        private String placementId;
        private Object tag;
        private Context context;
        private int adCount;
        private int expressHeight = -1;
        private int expressWidth = -1;
        private String extra;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Throws NullPointerException if sid, placementId or lifecycleOwner is missing. It then
         * builds the slot, so the returned loader can load at once.
         */
        public SyncFLAdLoader build() {
            Objects.requireNonNull(sid, StringDecoder.decode(""));
            Objects.requireNonNull(placementId, StringDecoder.decode(""));
            Objects.requireNonNull(lifecycleOwner, StringDecoder.decode(""));
            SyncFLAdLoader loader = new SyncFLAdLoader(context, lifecycleOwner, sid, placementId, extra);
            SyncFLAdLoader.setTagOf(loader, tag);
            if (expressHeight >= 0) {
                SyncFLAdLoader.setExpressHeightOf(loader, expressHeight);
            }
            if (expressWidth >= 0) {
                SyncFLAdLoader.setExpressWidthOf(loader, expressWidth);
            }
            if (adCount > 0) {
                SyncFLAdLoader.setAdCountOf(loader, adCount);
            }
            loader.buildAdSlot();
            return loader;
        }

        public LifecycleOwner getLifecycleOwner() {
            return lifecycleOwner;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setExpressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public Builder setExpressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }
    }

    /**
     * It is an inner class, so SyncFLAdLoader.this gives the loader whose holder holds the user
     * callback. The activity, owner and loader are weak references, while the container and holder
     * are strong.
     */
    public class ShowOnLoadCallback extends FLAdListener {
        public WeakReference<LifecycleOwner> ownerRef;
        public WeakReference<Activity> activityRef;
        public ViewGroup container;
        public AdViewHolder presenter;
        private WeakReference<SyncFLAdLoader> loaderRef;

        public ShowOnLoadCallback(Activity activity, LifecycleOwner lifecycleOwner, ViewGroup container, AdViewHolder presenter, SyncFLAdLoader loader) {
            this.ownerRef = new WeakReference<LifecycleOwner>(lifecycleOwner);
            this.activityRef = new WeakReference<Activity>(activity);
            this.loaderRef = new WeakReference<SyncFLAdLoader>(loader);
            this.container = container;
            this.presenter = presenter;
        }

        @Override
        public void onLoadError(AdError error) {
            AdTaskQueue.getInstance().finish(loaderRef.get());
            // The user callback is read when the result arrives, so one set after loadAndShowAd
            // was called still receives the error.
            FLAdListener callback = (FLAdListener) SyncFLAdLoader.getCallbackHolderOf(SyncFLAdLoader.this).get();
            if (callback != null) {
                callback.onLoadError(error);
            }
        }

        @Override
        public void onLoaded(boolean isRefresh) {
            LifecycleOwner lifecycleOwner = ownerRef.get();
            Activity activity = activityRef.get();
            FLAdListener callback = (FLAdListener) SyncFLAdLoader.getCallbackHolderOf(SyncFLAdLoader.this).get();
            if (callback != null) {
                // LoadListener delivers onLoaded(false), but the user callback receives true on
                // this load-and-show path.
                callback.onLoaded(true);
            }
            // Shows only while the activity is still reachable and the owner is at least STARTED.
            // Otherwise the entry is finished and onShowError is reported.
            if (activity != null && lifecycleOwner != null &&
                    lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showNativeAdOf(SyncFLAdLoader.this, activity, container, presenter, callback, loaderRef.get());
            } else {
                AdTaskQueue.getInstance().finish(loaderRef.get());
                if (callback != null) {
                    callback.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }
}
