/*
 * Base for scan-result screens: it puts an ad header above a result ListView and reports page
 * timing. onCreate sets pageName to the class name without its last eight characters.
 * reportPageEntered stamps startTime and reports the visit. onDestroy reports the whole seconds
 * since that stamp, destroys two SDK ad slots and drops the ad views. addAdHeader uses the NO_RISK
 * rule's mode to choose between an AutoRefreshAdView served by AdManager and a plain frame filled
 * by FLAdLoader.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.view.CleanResultNativeAdView;
import com.app.booster.view.DLCleanResultNativeAdView;
import com.fl.ad.FLAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AdError;
import app.support.AdConfig;
import app.support.FLAdListener;
import app.support.AdManager;
import app.support.AdViewHolder;
import app.support.DisplayUtils;
import app.support.RiskConfig;
import app.support.StringCipher;
import app.support.UsageReporter;

public class BaseScanActivity extends BaseActivity {

    private static final String TAG = BaseScanActivity.class.getSimpleName();

    public static final String KEY_DURATION = StringCipher.decrypt("");
    /**
     * Compared against rule.mode: only MODE_DEFAULT is told apart, so any other value takes the
     * template-frame path.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SECONDARY = 1;
    public static final int MODE_TERTIARY = 2;
    public FrameLayout adContainer;
    private AutoRefreshAdView adView;
    private FrameLayout adFrame;

    private long startTime;
    private String pageName;

    private AdViewHolder createResultAdView() {
        return new AdViewHolder(new CleanResultNativeAdView(this));
    }


    /**
     * Requests an express ad as wide as the screen into the container. The loader gets the NO_RISK
     * rule and a factory for result views. If loading fails and ads are allowed, the container's
     * contents are replaced by a DLCleanResultNativeAdView.
     */
    private void loadNativeAd(ViewGroup container) {
        FLAdLoader loader = new FLAdLoader.Builder(this).setExpressWidth(DisplayUtils.getScreenWidth())
                .setSlotId(StringCipher.decrypt(""))
                .setPlacementName(StringCipher.decrypt("")).build();
        loader.setCallback(new FLAdListener() {
            @Override
            public void onAdFailed(AdError flAdCallback) {
                super.onAdFailed(flAdCallback);
                if (BoostApplication.isAdsAllowed()) {
                    container.removeAllViews();
                    container.addView(new DLCleanResultNativeAdView(BaseScanActivity.this));
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdShown(AdError flAdCallback) {
                super.onAdShown(flAdCallback);
            }
        });
        loader.showInContainerWithRetry(this, container, RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK), () -> createResultAdView());
    }


    public void addAdHeader(ListView listView, String placementId, String placementName) {
        // Only the first call builds a header. Later calls find adContainer set and do nothing,
        // even for a different list.
        if (adContainer == null) {
            adContainer = new FrameLayout(this);
            adContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            try {
                RiskConfig.RiskRule rule = RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK);
                // Without a loadable rule, the container is kept but never added. Because
                // adContainer is now non-null, later calls will not try again.
                if (rule != null && rule.canLoad()) {
                    int clickMode = rule.mode;
                    if (clickMode == MODE_DEFAULT) {
                        adView = new AutoRefreshAdView(this);
                        adContainer.addView(adView);
                    } else {
                        //模版布局加载广告
                        adFrame = new FrameLayout(getApplicationContext());
                        adContainer.addView(adFrame);
                    }
                    // The ad header is added first, so the one-dp grey divider sits just below it.
                    listView.addHeaderView(adContainer);

                    //分割线
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dp2px(this, 1));
                    View headerView = new View(this);
                    headerView.setLayoutParams(params);
                    headerView.setBackgroundColor(0xfff5f5f5);
                    listView.addHeaderView(headerView);

                    if (clickMode == MODE_DEFAULT) {
                        AdManager.getInstance().requestAdNoCallback(this, placementId, adView, placementName, true);
                    } else {
                        loadNativeAd(adFrame);
                    }
                }
            } catch (IllegalStateException e) {
                // Hiding and clearing the container lets a later call rebuild it from scratch.
                adContainer.setVisibility(View.GONE);
                adContainer = null;
            }
        }
    }

    /** the ad header of a result list (the same as addAdHeader) */
    public void attachListAd(ListView listView, String placementId, String placementName) {
        addAdHeader(listView, placementId, placementName);
    }

    /** the result page shows: its visit is reported */
    public void onResultShown() {
        reportPageEntered();
    }

    /** the scan ended and its result shows: the page visit is reported */
    public void onScanFinished() {
        reportPageEntered();
    }

    /**
     * 上报页面进入事件
     */
    public void reportPageEntered() {
        startTime = System.currentTimeMillis();
        UsageReporter.getInstance(getApplicationContext()).putString(StringCipher.decrypt(""), pageName + StringCipher.decrypt(""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press destroys one SDK ad slot now; onDestroy destroys slots again later.
        AdManager.getInstance().destroySdkAd(StringCipher.decrypt(""));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getClass().getSimpleName();
        // Strips eight trailing characters, for example "ResultActivity" (14) becomes "Result"
        // (6). A class name shorter than eight characters makes substring throw.
        pageName = pageName.substring(0, pageName.length() - 8);
    }

    @Override
    public void onDestroy() {
        try {
            // Integer division truncates, so 2999 ms gives 2. If reportPageEntered never ran,
            // startTime is 0 and the value counts seconds since the epoch.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject obj = new JSONObject();
            obj.put(KEY_DURATION, duration);
            UsageReporter.getInstance(getApplicationContext()).putJson(pageName + StringCipher.decrypt(""), obj);
        } catch (JSONException ignore) {
        }

        AdManager.getInstance().destroySdkAd(StringCipher.decrypt(""));
        AdManager.getInstance().destroySdkAd(StringCipher.decrypt(""));

        // The ad references are dropped before super.onDestroy, so the views are not held past
        // this call.
        adView = null;
        adFrame = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
