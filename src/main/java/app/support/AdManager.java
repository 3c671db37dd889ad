package app.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.adapter.NewsItemAdapter;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    public static final String TAG = AdManager.class.getSimpleName();

    public static final String SOURCE_PREFIX_B = StringCipher.decode("");

    public static final String SOURCE_PREFIX_C = StringCipher.decode("");

    public static final String SOURCE_PREFIX_D = StringCipher.decode("");

    public static final String SOURCE_PREFIX_E =StringCipher.decode("");

    public static final String SOURCE_DEFAULT = StringCipher.decode("");

    private static AdManager instance;

    private long lastLoadTime = 0;


    public static boolean sdkReady = false;

    public static double lastClickTime = 0;

    public static String defaultSourceName = StringCipher.decode("");


    public static boolean isEnabled() {
        return BoostApplication.getInstance().sdkReady;
    }


    public static boolean canLoadAd(String slot, String category, boolean followSame) {


        if (TextUtils.equals(slot, StringCipher.decode("")) && !BoostApplication.isAdsAllowed() && !TextUtils.equals(category, StringCipher.decode(""))) {
            return false;
        }

        if (TextUtils.equals(slot, StringCipher.decode("")) && !BoostApplication.isAdsAllowed() && !TextUtils.equals(category, StringCipher.decode(""))) {

            return false;
        }




        if (NetworkState.isRestricted()) {

            return false;
        }

        if (!isEnabled()) {

            try {
                JSONObject object = new JSONObject();
                object.put(StringCipher.decode(""), slot);
                object.put(StringCipher.decode(""), slot);
                object.put(StringCipher.decode(""), category);
                AnalyticsClient.getInstance(BoostApplication.getInstance()).putJson(StringCipher.decode(""), object);
            } catch (JSONException e) {

            }

            return false;
        }

        if (slot.startsWith(StringCipher.decode(""))) {
            return false;
        }

        String riskName = AdConfig.riskKeys.get(slot);
        RiskConfig.RiskRule rule = RiskConfig.getRule(riskName);
        if (rule != null && !rule.canLoad()) {

            EventLogger.logEventWithDetails(slot, StringCipher.decode(""), category, StringCipher.decode(""), followSame, 0);

            return false;
        }


        if (!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {


            EventLogger.logEventWithDetails(slot, StringCipher.decode(""), category, StringCipher.decode(""), followSame, 0);
            return false;
        }

        return true;
    }


    public static boolean checkAdAllowed(String slot, String adsPlacement, boolean followSame) {

        String riskName = AdConfig.riskKeys.get(slot);
        RiskConfig.RiskRule rule = RiskConfig.getRule(riskName);
        if (rule != null && !rule.canLoad()) {
            EventLogger.logEventWithExtras(slot, StringCipher.decode(""), adsPlacement, StringCipher.decode(""), followSame, 0);
            return false;
        }
        return true;
    }

    public static class AdInteractionListener implements FunAdInteractionListener {


        public String adSourceKey;

        public WeakReference<Activity> activityRef;

        public WeakReference<AutoRefreshAdView> viewRef;

        public String slotId;

        public boolean followSame;

        public String adPlacement;

        public AdListener callback;

        public String adSource;

        public Map extras;

        public String loadTag;

        public String adTitle;


        public AdInteractionListener(Activity activity, AutoRefreshAdView view, String slot_id, boolean followSame, String adPlacement, AdListener callback, String adSource, Map extras, String loadTag, String adSource_key, String adTitle) {
            this.activityRef = new WeakReference<>(activity);
            this.viewRef = new WeakReference<>(view);
            this.slotId = slot_id;
            this.followSame = followSame;
            this.adPlacement = adPlacement;
            this.callback = callback;
            this.adSource = adSource;
            this.extras = extras;
            this.loadTag = loadTag;
            this.adTitle = adTitle;
        }

        /**
         * 计算广告层级
         */
        private int calcAdLevel(String slot_id, String adType) {
            int platformIndex = slot_id.equals(StringCipher.decode("")) ? 0 : slot_id.equals(StringCipher.decode("")) ? 1 : -1;
            int adTypeIndex = 1;
            if (adType.equals(StringCipher.decode(""))) {
                adTypeIndex = 0;
            } else if (!adType.equals(StringCipher.decode(""))) {
                adTypeIndex = adType.equals(StringCipher.decode("")) ? 2 : adType.equals(StringCipher.decode("")) ? 3 : -1;
            }
            return lookupLevelValue(platformIndex, adTypeIndex);
        }

        private int lookupLevelValue(int platformIndex, int adTypeIndex) {
            if (platformIndex == -1 || adTypeIndex == -1) {
                return 0;
            }
            RiskConfig.RiskRule rule = RiskConfig.getRule(AdConfig.RiskLevel.AD_TOUCH_LEVEL);
            if (rule == null) {
                return 0;
            }
            String[] touchLevels = new String[4];
            switch (platformIndex) {
                case 0:
                    touchLevels = rule.touchLevelsPlatform0.split(StringCipher.decode(""));
                    break;
                case 1:
                    touchLevels = rule.touchLevelsPlatform1.split(StringCipher.decode(""));
                    break;
            }
            if (adTypeIndex < touchLevels.length && touchLevels[adTypeIndex] != null) {
                return Integer.valueOf(touchLevels[adTypeIndex]);
            }
            return 0;
        }

        private boolean isRefreshRequired(String adSource) {
            return viewRef.get() != null && !TextUtils.isEmpty(adSource) && StringCipher.decode("").equalsIgnoreCase(adSource);
        }

        private void refreshAfterDelay(String adSource) {
            handleRefresh(adSource);
        }

        private boolean isViewShown(Map extras) {
            return extras == null && viewRef.get() != null && viewRef.get().isShown();
        }

        private void handleRefresh(String adSource) {
            AutoRefreshAdView curView = viewRef.get();
            if (curView == null) {
                return;
            }
            if (hasParams(extras)) {
                boolean isPreCache = (boolean) extras.get(NewsItemAdapter.EXTRA_PRE_CACHE);
                int minPreCacheSize = curView.getMinPosition();
                int maxPreCacheSize = curView.getMaxPosition();
                Object obj = extras.get(NewsItemAdapter.EXTRA_CPU_DATA);
                if (obj instanceof CpuAdItem) {
                    final CpuAdItem baiduCpu = (CpuAdItem) obj;
                    baiduCpu.source = adSource;
                    baiduCpu.position = curView.position;
                    curView.setCpuData((IBasicCPUData) obj);
                    curView.refreshCpuView();
                    if (isPreCache && curView.position >= minPreCacheSize && curView.position <= maxPreCacheSize) {
                        Logger.trace(StringCipher.decode(""), StringCipher.decode("") + curView.position + StringCipher.decode("") + minPreCacheSize + StringCipher.decode("") + maxPreCacheSize);
                        EventLogger.logTimedEvent(slotId, adPlacement, StringCipher.decode(""), followSame, AdManager.getViewIndex(curView));
                        long clickTime = System.currentTimeMillis();
                        if (slotId.equalsIgnoreCase(StringCipher.decode(""))) {

                            // a second show within 1.6 seconds is reported separately
                            if (clickTime - lastClickTime < 1600) {
                                EventLogger.logTimedEvent(slotId + StringCipher.decode("") + StringCipher.decode(""), adPlacement, StringCipher.decode(""), followSame, AdManager.getViewIndex(curView));
                            }

                            lastClickTime = clickTime;

                        }
                        baiduCpu.reported = true;
                        showAdIfNeeded(slotId, activityRef, curView, adPlacement, extras);
                        recycleAdView(curView);
                    } else {
                        Logger.trace(StringCipher.decode(""), StringCipher.decode("") + minPreCacheSize + StringCipher.decode("") + maxPreCacheSize + StringCipher.decode("") + curView.position);
                    }
                }
            } else if (isViewShown(extras)) {
                EventLogger.logTimedEvent(slotId, adPlacement, StringCipher.decode(""), followSame, AdManager.getViewIndex(curView));
                Logger.trace(StringCipher.decode(""), StringCipher.decode("") + curView.position);
                recycleAdView(curView);
            }
            Logger.log(StringCipher.decode(""), StringCipher.decode("") + curView.getState());
            Logger.log(StringCipher.decode(""), StringCipher.decode("") + curView.isShown());
        }

        @Override
        public void onAdClicked(String slotId, String adType, String code) {
            String adSource = getAdSourceType(this.slotId);
            getAdSourceName(this.slotId);
            if (callback != null) {
                callback.onAdClick();
            }
            if (isSpecialSlot(slotId)) {
                if (AdClickStats.shouldReport(slotId)) {
                    Logger.log(TAG, StringCipher.decode("") + slotId);
                    AdClickStats.markReported(slotId);
                    EventLogger.logAdClick(slotId, adPlacement, adSource);
                }
            } else {
                EventLogger.logAdClick(slotId, adPlacement, adSource);
            }
        }

        @Override
        public void onAdShow(String slotId, String adType, String code) {
            Logger.log(TAG, StringCipher.decode("") + slotId);
            String adSource = getAdSourceType(this.slotId);
            getAdSourceName(this.slotId);
            AutoRefreshAdView curView = viewRef.get();

            if (curView != null) {
                curView.setAdSource(adSource);
                if (StringCipher.decode("").equals(slotId)) {
                    AdShowTracker.getInstance().onShownInView();
                }
            } else {
                AdShowTracker.getInstance().onShownWithoutView();
                AppPrefs.getInstance().setIntValueC((AppPrefs.getInstance().getIntValueC() + 1));
            }
            if (AppPrefs.getInstance().getIntValueC() == 1) {
                SystemRepairManager.getInstance().trigger(StringCipher.decode(""));
            } else if (AppPrefs.getInstance().getIntValueC() == 2) {
                SystemRepairManager.getInstance().trigger(StringCipher.decode(""));
            } else if (AppPrefs.getInstance().getIntValueC() == 3) {
                SystemRepairManager.getInstance().trigger(StringCipher.decode(""));
            }
            AdTouchHelper.applyTouchLevel(BoostApplication.getInstance().resumedActivity.get(), calcAdLevel(slotId, adType));
            AdClickStats.markShown(slotId);
            if (callback != null) {
                callback.onAdShow();
            }
            if (isRefreshRequired(adSource)) {
                if (!this.slotId.equalsIgnoreCase(StringCipher.decode(""))
                        && !this.slotId.equalsIgnoreCase(StringCipher.decode(""))) {
                    handleRefresh(adSource);
                } else {
                    curView.postDelayed(() -> refreshAfterDelay(adSource), 1000);
                }
            } else {
                EventLogger.logTimedEvent(slotId, adPlacement, adSource, followSame, getViewIndex(curView));
                showAdIfNeeded(this.slotId, activityRef, curView, adPlacement, extras);
                recycleAdView(curView);
            }
        }

        @Override
        public void onAdError(String slotId) {
            Logger.log(TAG, StringCipher.decode("") + slotId);

            if (callback != null) {
                callback.onAdError(slotId);
            }
            AutoRefreshAdView curView = viewRef.get();
            EventLogger.logEventWithExtras(slotId, StringCipher.decode(""), adPlacement, adSource, followSame, getViewIndex(curView));
        }

        @Override
        public void onAdClose(String slotId) {
            Logger.log(TAG, StringCipher.decode("") + this.slotId);

            if (callback != null) {
                callback.onAdClose();
            }
            if (isSpecialSlot(this.slotId)) {
                destroySdkAd(this.slotId);
            }
        }

        @Override
        public void onRewardedVideo(String slotId) {

        }
    }

    private static void showAdInternal(Activity activity, AutoRefreshAdView view, String slot_id, String adsPlacement,
                                       boolean followSame, AdListener callback, String adSource,
                                       Map extras, String loadTag, String ad_key, String sourceName) {
        if (checkAdAllowed(slot_id, adsPlacement, followSame) && !activity.isFinishing() && !activity.isDestroyed()) {
            boolean isReady = isAdReady(slot_id);
            if (isReady) {
                ViewGroup container = null;
                if (view != null) {

                    if (!slot_id.equalsIgnoreCase(StringCipher.decode("")) && !slot_id.equalsIgnoreCase(StringCipher.decode(""))) {
                        view.bindSlot(slot_id, adsPlacement);
                    }

                    container = view.getContainer();
                }
                try {
                    FunAdInteractionListener listener = new AdInteractionListener(activity, view, slot_id, followSame,
                            adsPlacement, callback, adSource, extras, loadTag, ad_key, sourceName);
                    FunAdSdk.getAdFactory().showAd(activity, container, slot_id, listener);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onAdError(slot_id);
                    }
                    CrashReport.postCatchedException(e);
                }
            } else {
                // not ready yet: load it again unless it belongs to a list item
                if (view != null && !isMapPresent(extras)) {
                    requestAd(activity, slot_id, view, adsPlacement, false, callback, extras);
                } else if (callback != null) {
                    callback.onAdError(slot_id);
                }
                EventLogger.logEventWithExtras(slot_id, StringCipher.decode(""), adsPlacement, adSource, true, readViewIndex(view));
            }
            return;
        }
        if (callback != null) {
            callback.onAdError(slot_id);
        }
        EventLogger.logEventWithExtras(slot_id, StringCipher.decode(""), adsPlacement, adSource, true, readViewIndex(view));
    }

    private static void recycleView(AutoRefreshAdView curView) {
        if (curView != null) {
            curView.recycle();
        }
    }

    public static void recycleAdView(AutoRefreshAdView curView) {
        recycleView(curView);
    }

    public static int getExpressWidth(String params) {
        float width_dp;
        width_dp = ScreenInfo.getWidthDp(BoostApplication.getInstance());
        width_dp *= 0.85f;
        return DisplayUtils.dpToPx(BoostApplication.getInstance(), width_dp);

    }

    public static int getViewIndex(AutoRefreshAdView view) {
        return readViewIndex(view);
    }

    public static boolean isAdReady(String slot_id) {
        try {
            return FunAdSdk.getAdFactory().isAdReady(slot_id);
        } catch (Exception e) {
            return false;
        }
    }

    public static void destroySdkAd(String slot_id) {
        if (!isEnabled())
            return;
        try {
            FunAdSdk.getAdFactory().destroyAd(slot_id);
        } catch (Exception e) {

        }
    }

    public static boolean isSpecialSlot(String slot_id) {
        return isSpecialSlotId(slot_id);
    }

    public static String getAdSourceName(String slotId) {
        String p = AdConfig.sourceKeys.get(slotId);
        if (p == null || "".equals(p)) {

            return defaultSourceName;
        }
        return p;
    }

    public static String getAdSourceType(String slotId) {
        String p = AdConfig.sourceKeys.get(slotId);

        Logger.log(TAG, StringCipher.decode("") + p + StringCipher.decode("") + slotId);
        if (p == null || "".equals(p)) {

            return StringCipher.decode("");
        }
        if (p.startsWith(SOURCE_PREFIX_C)) {

            return SOURCE_PREFIX_C;
        }
        if (p.startsWith(SOURCE_PREFIX_E)) {

            return SOURCE_PREFIX_E;
        }
        if (p.startsWith(SOURCE_PREFIX_B)) {

            return StringCipher.decode("");
        }
        if (p.startsWith(SOURCE_PREFIX_D)) {

            return SOURCE_PREFIX_D;
        }

        return SOURCE_DEFAULT;

    }

    private static boolean isMapPresent(Map extras) {
        return extras != null;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private static boolean isSpecialSlotId(String slotId) {
        return StringCipher.decode("").equalsIgnoreCase(slotId) || StringCipher.decode("").equalsIgnoreCase(slotId) || StringCipher.decode("").equalsIgnoreCase(slotId) || StringCipher.decode("").equalsIgnoreCase(slotId);
    }

    private static boolean isSpecialPlacement(String slotId, String category) {
        return StringCipher.decode("").equalsIgnoreCase(slotId) || StringCipher.decode("").equalsIgnoreCase(slotId) || StringCipher.decode("").equalsIgnoreCase(slotId) || StringCipher.decode("").equalsIgnoreCase(slotId)
                || StringCipher.decode("").equals(slotId) || StringCipher.decode("").equals(slotId)
                || StringCipher.decode("").equals(slotId)
                || StringCipher.decode("").equals(slotId) || StringCipher.decode("").equals(slotId)
                || category.equalsIgnoreCase(StringCipher.decode("")) || StringCipher.decode("").equals(category)
                || StringCipher.decode("").equals(category);
    }

    public void loadAdNoCallback(Context context, AutoRefreshAdView view, String slotId, String category) {
        loadAdWithCallback(context, view, slotId, category, null);
    }

    public void loadAdWithCallback(Context context, AutoRefreshAdView view, String slotId, String category, AdListener callback) {
        if (context instanceof Activity) {
            prepareAndShowAd((Activity) context, view, slotId, category, true, callback, null, null, null);
        } else if (callback != null) {
            callback.onAdError(slotId);
        }
    }

    public void loadAdWithExtras(Activity activity, AutoRefreshAdView view, String slotId, String category, Map extras) {
        prepareAndShowAd(activity, view, slotId, category, true, null, extras, null, null);
    }

    private void prepareAndShowAd(Activity activity, AutoRefreshAdView view, String slotId, String category, boolean followSame, AdListener callback, Map extras, String loadTag, String ad_key) {
        String adSource = getAdSourceType(slotId);
        String sourceName = getAdSourceName(slotId);
        EventLogger.logShowRequest(slotId, category, adSource, followSame);
        showAdInternal(activity, view, slotId, category, followSame, callback, adSource, extras, loadTag, ad_key, sourceName);
    }

    public void loadAdForActivity(Activity activity, AutoRefreshAdView view, String slotId, String category, AdListener callback) {
        prepareAndShowAd(activity, view, slotId, category, true, callback, null, null, null);
    }

    public void requestAdKeepState(Context context, String slotId, AutoRefreshAdView view, boolean followSame, String category, AdListener callback) {
        if (view != null && !StringCipher.decode("").equals(slotId) && !StringCipher.decode("").equals(slotId)) {
            view.bindSlot(slotId, category);
        }
        requestAd(context, slotId, view, category, followSame, callback, null);
    }

    public void requestAdNoCallback(Context context, String slotId, AutoRefreshAdView view, String category, boolean followSame) {
        if (view != null) {
            view.bindSlot(slotId, category);
        }
        requestAd(context, slotId, view, category, followSame, null, null);
    }

    public void requestAdWithParams(Activity activity, String slotId, AutoRefreshAdView view, String category, boolean followSame, Map extras) {
        if (view != null) {
            view.bindSlot(slotId, category);
        }
        requestAd(activity, slotId, view, category, followSame, null, extras);
    }

    private static int readViewIndex(AutoRefreshAdView view) {
        int ref = 0;
        if (view == null) {
            return ref;
        }
        return view.getIndex();
    }

    private static void requestAd(Context context, String slotId, AutoRefreshAdView view, String category, boolean followSame, AdListener callback, Map extras) {
        if (view != null) {
            Logger.logRequest(StringCipher.decode(""), slotId + StringCipher.decode("") + view.position);
        }
        requestAdWithSlot(context, slotId, view, category, followSame, callback, extras, null, null);
    }

    private static void loadAdWithSlot(Context context, String slotId, AutoRefreshAdView view, String category, boolean followSame, AdListener callback, Map extras, FunAdSlot slot, String loadTag, String ad_key) {
        boolean isReady = isAdReady(slotId);
        if (isReady) {
            if (!followSame) {
                if (context instanceof Activity) {
                    String adSource = getAdSourceType(slotId);
                    String sourceName = getAdSourceName(slotId);
                    showAdInternal((Activity) context, view, slotId, category, false, callback, adSource, extras, loadTag, ad_key, sourceName);
                } else if (callback != null) {
                    callback.onAdError(slotId);
                }
            }
        } else {
            long startTime = System.currentTimeMillis();
            FunAdLoadListener listener = new FunAdLoadListener() {
                @Override
                public void onAdLoaded(String loadedSlotId) {
                    long endTime = System.currentTimeMillis();
                    long cost = (endTime - startTime);
                    AdListener callback2 = callback;
                    if (callback2 != null) {
                        callback2.onAdLoaded();
                    }
                    String adSource = getAdSourceType(slotId);
                    String sourceName = getAdSourceName(slotId);
                    EventLogger.logEventAndMap(slotId, category, adSource, followSame, false, AdManager.getViewIndex(view), cost);
                    if (!followSame && context instanceof Activity) {
                        AdManager.showLoadedAd((Activity) context, view, slotId, category, false, callback, adSource, extras, loadTag, ad_key, sourceName);
                    }
                }

                @Override
                public void onError(String error) {
                    EventLogger.logEventWithDetails(slotId, StringCipher.decode(""), category, StringCipher.decode(""), followSame, AdManager.getViewIndex(view));
                    if (callback != null) {
                        callback.onAdError(error);
                    }
                }
            };
            FunAdSdk.getAdFactory().loadAd(context, slot, listener);
        }
    }

    private static void requestAdWithSlot(Context context, String slotId, AutoRefreshAdView view, String category, boolean followSame, AdListener callback, Map extras, String loadTag, String ad_key) {
        if (canLoadAd(slotId, category, followSame)) {
            EventLogger.logLoadRequest(slotId, category, "", followSame, readViewIndex(view));
            int screenWidth = ScreenInfo.getWidthDp(BoostApplication.getInstance());
            FunAdSlot slot;
            if (isSpecialPlacement(slotId, category)) {
                int width = getExpressWidth(category);
                slot = new FunAdSlot.Builder().setExpressWidth(width).setExpressHeight(0).setSid(slotId).build();
            } else {
                int widthPx = DisplayUtils.dpToPx(BoostApplication.getInstance(), screenWidth);
                if (!StringCipher.decode("").equals(slotId)
                        && !StringCipher.decode("").equals(slotId)
                        && !StringCipher.decode("").equals(slotId)) {
                    if (!StringCipher.decode("").equals(slotId) && !StringCipher.decode("").equals(slotId)
                            && !StringCipher.decode("").equals(slotId)) {
                        slot = new FunAdSlot.Builder().setSid(slotId).setExpressWidth(widthPx).setExpressHeight(0).build();
                    } else {
                        slot = new FunAdSlot.Builder().setSid(slotId).setExpressWidth(1080).setExpressHeight(1920).build();
                    }
                } else {
                    slot = new FunAdSlot.Builder().setSid(slotId).setExpressWidth(widthPx).setExpressHeight(0)
                            .setSmallImgStyle(true).build();
                }
            }
            if (!AdFlags.directLoad && AdManager.sdkReady) {
                // checks for a ready ad before loading
                loadAdWithSlot(context, slotId, view, category, followSame, callback, extras, slot, loadTag, ad_key);
            } else {
                long startTime = System.currentTimeMillis();
                FunAdSdk.getAdFactory().loadAd(context, slot, new FunAdLoadListener() {
                    @Override
                    public void onAdLoaded(String loadedSlotId) {
                        long cost = System.currentTimeMillis() - startTime;
                        AdListener callback2 = callback;
                        if (callback2 != null) {
                            callback2.onAdLoaded();
                        }
                        String adSource = getAdSourceType(slotId);
                        String sourceName = getAdSourceName(slotId);
                        EventLogger.logEventAndMap(slotId, category, adSource, followSame, false, AdManager.getViewIndex(view), cost);
                        if (!followSame && context instanceof Activity) {
                            AdManager.showLoadedAd((Activity) context, view, slotId, category, false, callback, adSource, extras, loadTag, ad_key, sourceName);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        String adSource = getAdSourceType(slotId);
                        EventLogger.logEventWithDetails(slotId, StringCipher.decode(""), category, adSource, followSame, AdManager.getViewIndex(view));
                        if (callback != null) {
                            callback.onAdError(StringCipher.decode("") + error + StringCipher.decode(""));
                        }
                    }
                });
            }
        } else if (callback != null) {
            callback.onAdError(StringCipher.decode("") + slotId + StringCipher.decode(""));
        }
    }

    /** 请求广告位：加载完成后（followSame 为 false 时）展示在 view 中（同 requestAdNoCallback） */
    public void loadAd(Context context, String slotId, AutoRefreshAdView view, String category, boolean followSame) {
        requestAdNoCallback(context, slotId, view, category, followSame);
    }

    /** 预加载广告位（followSame 为 true 时只加载不展示） */
    public void preloadAd(Context context, String slotId, AutoRefreshAdView view, String category, boolean followSame) {
        requestAdNoCallback(context, slotId, view, category, followSame);
    }

    /** 展示已加载的广告；未就绪时有 view 则重新请求，否则回调 onAdError */
    public void showAd(Activity activity, String slotId, AutoRefreshAdView view, boolean followSame, String category, AdListener callback) {
        prepareAndShowAd(activity, view, slotId, category, followSame, callback, null, null, null);
    }

    /** 请求插屏：加载后立即展示 */
    public void showInterstitial(Activity activity, String slotId, AutoRefreshAdView view, boolean followSame, String category, AdListener callback) {
        requestAdKeepState(activity, slotId, view, followSame, category, callback);
    }

    /** 展示已预加载的插屏 */
    public void showInterstitialAd(Activity activity, AdListener callback, String slotId, String category) {
        prepareAndShowAd(activity, null, slotId, category, false, callback, null, null, null);
    }

    public void destroyAd(String slotId) {
        destroySdkAd(slotId);
    }

    /** 在后台预先加载广告位，供之后的页面直接展示 */
    public static void preload(String slotId) {
        getInstance().requestAdNoCallback(BoostApplication.getInstance(), slotId, null, TAG, true);
    }

    public static boolean hasParams(Map extras) {
        return isMapPresent(extras);
    }

    public static void showLoadedAd(Activity activity, AutoRefreshAdView view, String slot_id,
                               String category, boolean followSame, AdListener callback, String adSource,
                               Map extras, String loadTag, String ad_key, String sourceName) {
        showAdInternal(activity, view, slot_id, category, followSame, callback, adSource, extras, loadTag, ad_key, sourceName);
    }

    public static void showAdIfNeeded(String slotId, WeakReference<Activity> activityRef, AutoRefreshAdView view, String category, Map extras) {
        Activity activity = activityRef.get();
        if (activity == null)
            return;
        if (isMapPresent(extras) && view != null && view.position != 0) {
            requestAd(activity, slotId, view, category, true, null, null);
        }
    }
}
