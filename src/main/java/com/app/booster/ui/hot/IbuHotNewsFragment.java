/*
 * Shows a news page: channel tabs over a ViewPager, under a collapsible header that can show a
 * result card promoting one device-maintenance screen, an ad slot, or a lock-screen style clock
 * and date. newInstance packs the switches and texts into the argument Bundle, and onCreate reads
 * them back. The base-class hooks initView and loadData set up the header, the scroll listener,
 * the tabs, the pager adapter and the card choice. Scrolling, a first back press or a 5-second
 * timer from onVisible collapse the header once through collapseHeader. EventBus delivers red-dot
 * events only between onStart and onStop, and onDestroyView reports the shared click and show
 * counters, then resets them.
 */
package com.app.booster.ui.hot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLayFragment;
import com.app.booster.databinding.FragmentIbuHotNewsBinding;
import com.app.booster.ui.activity.TTCBatterySaverActivity;
import com.app.booster.ui.activity.TTCCleanActivity;
import com.app.booster.ui.activity.TTCCpuCoolActivity;
import com.app.booster.ui.activity.TTCMemBoostActivity;
import com.app.booster.ui.activity.TTCNotificationManagerActivity;
import com.app.booster.ui.hot.adapter.NewsFragmentAdapter;
import com.app.booster.utils.AppTaskUtils;
import com.app.booster.view.DLHotNewsResultNativeAdView;
import com.app.booster.view.HotNewsResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.BitmapUtils;
import org.greenrobot.eventbus.EventBus;
import app.support.LockScreenCloseDialog;
import app.support.PrefsStore;
import app.support.AnalyticsClient;
import app.support.ScreenUtils;
import org.greenrobot.eventbus.ThreadMode;
import app.support.AnalyticsTracker;
import app.support.StringCipher;
import app.support.AppPrefs;
import app.support.AdConfig;
import app.support.AdManager;
import app.support.DisplayUtils;
import app.support.RiskConfig;
import app.support.AdError;
import app.support.FLAdListener;
import app.support.AdViewHolder;
import app.support.NewsChannel;
import app.support.NewsChannels;
import app.support.PageLifecycle;
import app.support.TabSelectedEvent;
import app.support.RedDotEvent;
import app.support.ScreenKeeper;
import app.support.UsageTimestamps;
import app.support.FontLoader;

/**
 * 双顶部新闻资讯类别
 */
public class IbuHotNewsFragment extends BaseLayFragment implements PageLifecycle {
    // Fragment参数
    private static final String KEY_STATUS_BAR = StringCipher.decode(""); // 显示页眉状态栏
    private static final String KEY_SHOW_AD = StringCipher.decode(""); // 显示广告
    private static final String KEY_COMPACT = StringCipher.decode("");
    private static final String KEY_AUTO_LOAD_AD = StringCipher.decode("");
    private static final String KEY_TITLE = StringCipher.decode(""); // 标题
    private static final String KEY_SUBTITLE = StringCipher.decode(""); // 副标题
    private static final String KEY_CHANNEL_ID = StringCipher.decode("");
    private static final String KEY_LABEL = StringCipher.decode("");
    private static final String KEY_BG_COLOR = StringCipher.decode("");
    /**
     * Stored by newInstance and read back by readArguments; they hold character offsets into the
     * title, not flags.
     */
    private static final String KEY_HIGHLIGHT_START = "highlight_start";
    private static final String KEY_HIGHLIGHT_END = "highlight_end";

    /**
     * Half-open range [highlightStart, highlightEnd) in title. initView only applies it when
     * highlightStart > 0, so a start of 0 or -1 shows the plain title.
     */
    private int highlightStart = 0, highlightEnd = 0;
    /**
     * Static, so the value from the most recent newInstance call is shared by every instance.
     */
    private static int startTab = 0;

    // tag
    public static String TAG = IbuHotNewsFragment.class.getSimpleName();

    // 开关
    private boolean showStatusBar = false;
    private boolean showAd = false;
    private boolean autoLoadAd = false;
    private boolean compactMode = false;

    // 数据
    private String title = "";
    private String subtitle = "";
    private String channelId = "";
    private String label;
    private int bgColor;
    /**
     * Compared with the host activity's simple class name in isHostActivity to decide whether stay
     * time is measured.
     */
    private String hostActivityName = StringCipher.decode("");

    /**
     * Set in onViewCreated and read in onPause. It is not reset on resume, so every pause measures
     * from view creation.
     */
    private long startTime;

    /**
     * Makes onRedDotEvent show the dot at most once per instance, even after selecting the tab has
     * hidden it again.
     */
    private boolean redDotShown = false;
    /**
     * Cleared when setupViews finds no card to show, so the scroll listener stops fading the
     * hidden card views.
     */
    private boolean cardVisible = true;

    // ViewBinding
    private FragmentIbuHotNewsBinding binding;
    public NewsFragmentAdapter pagerAdapter;

    /**
     * Updated on every tab selection and sent in the TabSelectedEvent that an automatic collapse
     * posts.
     */
    public int selectedTab = 0;

    // 收起任务
    private boolean collapsed = false;
    /**
     * Posted on headerContent by onVisible and removed by onPause and by any nonzero scroll
     * offset.
     */
    private final Runnable collapseTask = new CollapseTask(this);
    /**
     * Holds the fragment only through a WeakReference, so a pending delayed post does not keep a
     * discarded fragment alive. If the fragment was collected, run does nothing.
     */
    public static class CollapseTask implements Runnable{
        private final WeakReference<IbuHotNewsFragment> fragmentRef;
        public CollapseTask(IbuHotNewsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            IbuHotNewsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                AnalyticsClient.trackEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""));
                // Passes true so that collapseHeader also posts the TabSelectedEvent.
                fragment.collapseHeader(true);
            }
        }
    }

    /**
     * Created on the first showOptionsMenu call and reused after that.
     */
    private LockScreenCloseDialog exitDialog;
    /**
     * Replaced on every clock tick. Only the latest instance is pending, and that is the one
     * onDestroyView removes.
     */
    private Runnable clockTask;

    /**
     * Looked up in setupViews and then used by showResultCard and launchTarget, so setupViews must
     * run before either of them.
     */
    private TextView titleView;
    private TextView copyView;
    private TextView boostButton;
    private ImageView pictureView;

    /**
     * 创建Tab
     */
    private TabLayout.Tab createTab(String title) {
        // The custom view comes from layout_news_tab. setTabStyle and showRedDot later look up
        // tv_tab_title and view_red_dot inside it.
        TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setCustomView(R.layout.layout_news_tab);
        TextView titleView = tab.getCustomView().findViewById(R.id.tv_tab_title);
        titleView.setText(title);
        return tab;
    }

    /**
     * Tabs
     */
    private void setupViews() {
        // Clears earlier tabs so that a repeated loadData call does not duplicate them.
        binding.tabLayout.removeAllTabs();
        List<NewsChannel> channels = NewsChannels.LIST;
        for (int i = 0; i < channels.size(); i++) {
            NewsChannel channel = channels.get(i);
            binding.tabLayout.addTab(createTab(channel.title), i == 1);
        }
        binding.tabLayout.scrollTo(0, 0);
        this.pagerAdapter = new NewsFragmentAdapter(getChildFragmentManager(), 1, channels);
        this.pagerAdapter.setSingleItemMode(compactMode);
        this.pagerAdapter.setRefreshPending(showAd);
        this.pagerAdapter.setSourceFilter(channelId);

        // The three 5-minute checks below compare against 5 * 60 * 1000 = 300000 ms. A last boost
        // 6 minutes ago gives 360000 > 300000, so the boost card is shown.
        long currentTimeMillis = System.currentTimeMillis();
        long lastBoostTime = AppPrefs.getInstance().getLastBoostTime();
        long lastCoolTime = AppPrefs.getInstance().getLastCoolTime();
        long lastPowerSaveTime = AppPrefs.getInstance().getLastPowerSaveTime();
        boolean junkCleaned = AppPrefs.getInstance().isJunkCleaned();
        // getView() must already return the inflated view, so setupViews has to run after
        // onCreateView.
        titleView = getView().findViewById(R.id.new_title);
        copyView = getView().findViewById(R.id.new_copywriting);
        boostButton = getView().findViewById(R.id.new_boost);
        pictureView = getView().findViewById(R.id.new_pictures);
        RelativeLayout layout = getView().findViewById(R.id.headerTopContainer);
        // Only the first matching branch runs, in this order: boost, cool down, battery,
        // notifications, clean. If channelId matches none, or the matching feature was used
        // recently, the card is hidden.
        if ((StringCipher.decode("").equals(channelId) && currentTimeMillis - lastBoostTime > 5 * 60 * 1000)
                || (StringCipher.decode("").equals(channelId) && currentTimeMillis - lastBoostTime > 5 * 60 * 1000)
                || (StringCipher.decode("").equals(channelId) && currentTimeMillis - lastBoostTime > 5 * 60 * 1000)) {
            showResultCard(R.string.new_speed_up_now_title_ll, R.string.new_speed_up_now_title_ibu
                    , R.string.new_speed_up_now, R.drawable.icon_resultpage_acceleration_ibu, TTCMemBoostActivity.class, StringCipher.decode(""));
        }
        //Cool Down
        else if ((StringCipher.decode("").equals(channelId) && currentTimeMillis - lastCoolTime > 5 * 60 * 1000)
                || (StringCipher.decode("").equals(channelId) && currentTimeMillis - lastCoolTime > 5 * 60 * 1000)
                || (StringCipher.decode("").equals(channelId) && currentTimeMillis - lastCoolTime > 5 * 60 * 1000)) {
            showResultCard(R.string.new_cool_down_immediately_title_ll,R.string.new_cool_down_immediately_title_ibu
                    , R.string.new_cool_down_immediately, R.drawable.icon_resultpage_phone_cooling_ibu, TTCCpuCoolActivity.class, StringCipher.decode(""));
        }
        //Save Battery
        else if ((StringCipher.decode("").equals(channelId) && currentTimeMillis - lastPowerSaveTime > 5 * 60 * 1000)
                || (StringCipher.decode("").equals(channelId) && currentTimeMillis - lastPowerSaveTime > 5 * 60 * 1000)
                || (StringCipher.decode("").equals(channelId) && currentTimeMillis - lastPowerSaveTime > 5 * 60 * 1000)) {
            showResultCard(R.string.new_save_power_immediately_title_ll,R.string.new_save_power_immediately_title_ibu
                    , R.string.new_save_power_immediately, R.drawable.icon_resultpage_superpower_saving_ibu, TTCBatterySaverActivity.class, StringCipher.decode(""));
        }
        else if ((StringCipher.decode("").equals(channelId) && AppTaskUtils.getNotificationApps(getContext()).size() > 0)) {
            showResultCard(R.string.new_experience_now_title_ll,R.string.new_experience_now_title_ibu
                    , R.string.new_experience_now, R.drawable.icon_resulepage_notification_column_ibu, TTCNotificationManagerActivity.class, StringCipher.decode(""));
        }
        //Deep Clean
        else if ((StringCipher.decode("").equals(channelId) && !junkCleaned)
                || (StringCipher.decode("").equals(channelId) && !junkCleaned)
                || (StringCipher.decode("").equals(channelId) && !junkCleaned)) {
            showResultCard(R.string.new_clean_title, R.string.new_often_clean_for_fluent_ibu
                    , R.string.new_clean, R.drawable.icon_resultpage_cleaning_ibu, TTCCleanActivity.class, StringCipher.decode(""));
        } else {
            // Hides both the card and its footer, and clears cardVisible so that the scroll fades
            // skip them.
            cardVisible = false;
            binding.resultCard.setVisibility(View.GONE);
            binding.resultCardFooter.setVisibility(View.GONE);
        }
        // Applied whether or not a card was chosen.
        layout.setBackgroundColor(getResources().getColor(R.color.color_08CD55));

        // Set before setAdapter, so the adapter already has its host when the pager first asks it
        // for pages.
        pagerAdapter.setHostActivity(getActivity());
        binding.viewPager.setAdapter(pagerAdapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager.
        // Together they keep both in step.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        binding.viewPager.setOffscreenPageLimit(1);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored for collapseHeader's TabSelectedEvent.
                selectedTab = tab.getPosition();
                int position = tab.getPosition();
                if (position == 1) {
                    AnalyticsClient.getInstance(getActivity()).putString(StringCipher.decode(""), StringCipher.decode(""));
                }
                binding.viewPager.setCurrentItem(position);
                // A selected tab gets 20 sp bold text and an unselected one 16 sp normal text.
                // setTabStyle also hides that tab's red dot.
                setTabStyle(tab, ContextCompat.getColor(getContext(), R.color.color_333333), 20, Typeface.BOLD);
                // Indexes NewsChannels.LIST by tab position, which relies on the tabs having been
                // added in list order above.
                NewsChannel newsChannel = NewsChannels.LIST.get(position);
                AnalyticsClient.getInstance(BoostApplication.getAppContext()).putString(StringCipher.decode(""), newsChannel.channelId + StringCipher.decode("") + newsChannel.title); // 新闻频道
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyle(tab, ContextCompat.getColor(getContext(), R.color.color_333333), 16, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting tab 0 after the listener is attached fires onTabSelected, which styles the
        // tab, moves the pager and records analytics.
        binding.tabLayout.getTabAt(0).select();
    }

    /**
     * Fills the card's title, copy, button text and picture, and shows the card with its footer.
     * The button passes tt and the target activity class to launchTarget.
     */
    private void showResultCard(@StringRes int redId, @StringRes int greenId, @StringRes int btnId, @DrawableRes int icon, Class<? extends Activity> activity, String tt) {
        binding.resultCard.setVisibility(View.VISIBLE);
        binding.resultCardFooter.setVisibility(View.VISIBLE);
        titleView.setText(redId);
        copyView.setText(greenId);
        boostButton.setText(btnId);
        pictureView.setImageDrawable(getResources().getDrawable(icon));

        boostButton.setOnClickListener(v -> {
            launchTarget(tt, activity, v);
        });
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        // Without arguments, all fields keep their declared defaults. A missing string key yields
        // null, which replaces the "" default.
        if (getArguments() != null) {
            showStatusBar = getArguments().getBoolean(KEY_STATUS_BAR);
            compactMode = getArguments().getBoolean(KEY_COMPACT);
            showAd = getArguments().getBoolean(KEY_SHOW_AD);
            autoLoadAd = getArguments().getBoolean(KEY_AUTO_LOAD_AD);
            title = getArguments().getString(KEY_TITLE);
            subtitle = getArguments().getString(KEY_SUBTITLE);
            channelId = getArguments().getString(KEY_CHANNEL_ID);
            label = getArguments().getString(KEY_LABEL);
            bgColor = getArguments().getInt(KEY_BG_COLOR);
            highlightStart = getArguments().getInt(KEY_HIGHLIGHT_START);
            highlightEnd = getArguments().getInt(KEY_HIGHLIGHT_END);
            onArgumentsLoaded();
        }
    }

    private void onArgumentsLoaded() {

    }

    /**
     * Compares simple class names only, and requires the fragment to be attached because
     * getActivity() is dereferenced.
     */
    private boolean isHostActivity() {
        // 获取 Activity 的类名
        String activityName = getActivity().getClass().getSimpleName();
        if (hostActivityName.equals(activityName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 点击结果卡片按钮，打开对应功能页面
     */
    private void launchTarget(String tt, Class<? extends Activity> activity, View v) {
        // Reports tt, tracks the click with the button's current text, and preloads an ad slot
        // before leaving.
        AnalyticsClient.reportVersion(tt);
        AnalyticsTracker.getInstance().trackClick(StringCipher.decode(""), StringCipher.decode(""), (String) boostButton.getText(), TAG);
        AdManager.getInstance();

        AdManager.preload(StringCipher.decode(""));

        // Uses the private overload below, which adds an extra. Finishing the host afterwards
        // means Back from the target screen does not return to this page.
        startActivity(activity);
        getActivity().finish();
    }

    /**
     * Routes through the activity's own back handling. The null check covers clicks that arrive
     * after the fragment has been detached.
     */
    private void onHeaderBackClick(View v) {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            AnalyticsClient.trackEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""));
            activity.onBackPressed();
        }
    }

    /**
     * Same path as onHeaderBackClick, with its own analytics event.
     */
    private void onFooterBackClick(View v) {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            AnalyticsClient.trackEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""));
            activity.onBackPressed();
        }
    }

    private void toggleInfoPanel(View v) {
        // Toggles the close menu between VISIBLE and GONE.
        binding.closeMenu.setVisibility(binding.closeMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showOptionsMenu(View v) {
        // onThinkAgain does nothing, so choosing it only dismisses the dialog. close finishes the
        // host activity.
        if (exitDialog == null) {
            exitDialog = new LockScreenCloseDialog(getActivity());
            exitDialog.setListener(new LockScreenCloseDialog.DialogActionListener() {
                @Override
                public void onThinkAgain() {

                }

                @Override
                public void close() {
                    getActivity().finish();
                }
            });
        }
        exitDialog.show();
        // Hides the menu that opened the dialog.
        binding.closeMenu.setVisibility(View.GONE);
    }

    /**
     * The arguments are consumed by readArguments in onCreate. startTab is not put in the Bundle;
     * it goes into the static field, so it is shared by all instances.
     */
    public static IbuHotNewsFragment newInstance(boolean showStatusBar, boolean compactMode, boolean showAd, boolean autoLoadAd,
                                                 String title, String highlight, String subtitle, String channelId,
                                                 int startTab, String label, @ColorInt int bgColor) {
        IbuHotNewsFragment instanceFragment = new IbuHotNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_STATUS_BAR, showStatusBar);
        bundle.putBoolean(KEY_COMPACT, compactMode);
        bundle.putBoolean(KEY_SHOW_AD, showAd);
        bundle.putBoolean(KEY_AUTO_LOAD_AD, autoLoadAd);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUBTITLE, subtitle);
        bundle.putString(KEY_CHANNEL_ID, channelId);
        bundle.putString(KEY_LABEL, label);
        bundle.putInt(KEY_BG_COLOR, bgColor);
        instanceFragment.setArguments(bundle);
        // The highlight range is found by searching title. For title "Phone cleaned 2GB" and
        // highlight "2GB", start = 14 and end = 17. A highlight that is not in title gives start
        // -1, which initView ignores.
        int highlightStart, highlightEnd = 0;
        if (!TextUtils.isEmpty(highlight)) {
            highlightStart = title.indexOf(highlight);
            highlightEnd = highlightStart + highlight.length();
        } else {
            highlightStart = 0;
        }
        // These keys are written after setArguments. The fragment holds the same Bundle object, so
        // readArguments still sees them.
        bundle.putInt(KEY_HIGHLIGHT_START, highlightStart);
        bundle.putInt(KEY_HIGHLIGHT_END, highlightEnd);
        IbuHotNewsFragment.startTab = startTab;
        return instanceFragment;
    }

    /**
     * setTextSize(int) takes sp units. Restyling a tab also hides its red dot, so selecting or
     * leaving the tab clears the dot.
     */
    private void setTabStyle(TabLayout.Tab tab, int textColor, int textSize, int textTypeface) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTitle = customView.findViewById(R.id.tv_tab_title);
            if (tvTitle != null) {
                tvTitle.setTextSize(textSize);
                tvTitle.setTextColor(textColor);
                Typeface typeface = Typeface.defaultFromStyle(textTypeface);
                tvTitle.setTypeface(typeface);
            }
            View redDot = customView.findViewById(R.id.view_red_dot);
            if (redDot != null && redDot.getVisibility() == View.VISIBLE) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    private void loadNativeAd() {
        FragmentActivity activity = getActivity();
        // The ad loader needs a live activity, so a finishing or destroyed host skips the load.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }

        // Uses channelId as the placement name, so each channel's ad is reported separately.
        FLAdLoader adLoader = new FLAdLoader.Builder(activity)
                .setExpressHeight(DisplayUtils.getExpressHeight())
                .setSlotId(StringCipher.decode(""))
                .setPlacementName(channelId)
                .build();

        adLoader.setCallback(new FLAdListener() {
            private final AtomicBoolean loaded = new AtomicBoolean(false);
            @Override
            public void onAdLoaded(AdError adCallback) {
                super.onAdLoaded(adCallback);
                // Callbacks may arrive after the view is destroyed, when binding's views no longer
                // belong to a live page.
                if (getView() == null) {
                    return;
                }
                if (!loaded.get()) {
                    loaded.set(true);
                }
                // When this mode is on, the loaded ad is shown in a DLHotNewsResultNativeAdView
                // that replaces the container's contents. Otherwise the loader uses the holder
                // factory given below.
                if (BoostApplication.isDlEnabled()) {
                    binding.adContainer.removeAllViews();
                    binding.adContainer.addView(new DLHotNewsResultNativeAdView(activity));
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (getView() == null) {
                    return;
                }
                if (!loaded.get()) {
                    loaded.set(true);
                }
            }

            @Override
            public void onAdFailed(AdError adCallback) {
                super.onAdFailed(adCallback);
                if (getView() == null) {
                }
            }
        });
        // The factory builds a fresh HotNewsResultNativeAdView holder each time the loader asks
        // for one. The risk rule is the same NO_RISK rule that onViewCreated checks.
        adLoader.showInContainer(activity,
                binding.adContainer,
                () -> new AdViewHolder(new HotNewsResultNativeAdView(activity)),
                RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK));
    }

    /**
     * 显示红点事件
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(final RedDotEvent event) {
        // Runs on the main thread because the subscription asks for ThreadMode.MAIN, so touching
        // views here needs no thread hop.
        if (!redDotShown) {
            showRedDot();
            redDotShown = true;
        }
    }

    /**
     * The tab index is found by matching CHANNEL_STORY in NewsChannels.LIST, which has the same
     * order as the tabs. If no such channel exists, the loop ends with no change.
     */
    private void showRedDot() {
        int i = 0;
        for (NewsChannel c : NewsChannels.LIST) {
            if (c == NewsChannel.CHANNEL_STORY) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                if (tab != null) {
                    View tabCustomView = tab.getCustomView();
                    if (tabCustomView != null) {
                        View redDot = tabCustomView.findViewById(R.id.view_red_dot);
                        if (redDot != null && redDot.getVisibility() == View.GONE) {
                            redDot.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Stops at the first match, so only one tab can get the dot.
                break;
            }
            i++;
        }
    }

    /**
     * A private overload; the call below goes to the framework's startActivity(Intent).
     */
    private void startActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(getContext(), activity);
        intent.putExtra(StringCipher.decode(""), StringCipher.decode(""));
        startActivity(intent);
    }

    /**
     * Hides the whole header and switches to the compact title bar. The ViewPager then gets a
     * fixed height: with root 2000, status bar 80, top space 24 and tabs 120, it becomes 1776 px.
     */
    private void collapseHeader(boolean auto) {
        if (!collapsed) {
            collapsed = true;
            binding.resultHeader.setVisibility(View.GONE);
            binding.lockHeader.setVisibility(View.GONE);
            binding.resultCard.setVisibility(View.GONE);
            binding.resultCardFooter.setVisibility(View.GONE);
            binding.titleBar.getRoot().setVisibility(View.GONE);
            binding.collapsedTitleBar.setVisibility(View.VISIBLE);
            binding.collapsedTitleBar.setAlpha(1);
            // 让 ViewPager 占满顶部栏以下的剩余高度
            ViewGroup.LayoutParams layoutParams = binding.viewPager.getLayoutParams();
            layoutParams.height = binding.rootLayout.getHeight() - binding.statusBarView.getHeight() - binding.tabTopSpace.getHeight() - binding.tabLayout.getHeight();
            binding.viewPager.setLayoutParams(layoutParams);
            // The collapsed bar sits on white, so the status bar turns white and uses dark icons
            // (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.color_white));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Only automatic collapses (timer or back press) post the event. A collapse from
            // scrolling passes false.
            if (auto)
                EventBus.getDefault().post(new TabSelectedEvent(selectedTab));
        }
    }

    /**
     * Writes hours (HOUR_OF_DAY, 0 to 23) and minutes, then reposts itself every 1000 ms for as
     * long as the callback is not removed.
     */
    public void updateClock() {
        Calendar calendar = Calendar.getInstance();
        String current = String.format(StringCipher.decode(""), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        binding.timeText.setText(current);
        clockTask = new Runnable() {
            @Override
            public void run() {
                updateClock();
            }
        };
        binding.timeText.postDelayed(clockTask, 1000);
    }

    /**
     * Formats the date with year and abbreviated month, and the weekday, for the current locale.
     * It runs once, so the date is not refreshed past midnight.
     */
    public void updateDate() {
        long setMillis = System.currentTimeMillis();
        String dateString = DateUtils.formatDateTime(getContext(), setMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        String weekday = DateUtils.formatDateTime(getContext(), setMillis, DateUtils.FORMAT_SHOW_WEEKDAY);
        binding.dateText.setText(dateString);
        binding.weekText.setText(weekday);
    }

    @Override
    public boolean handleBackPressed() {
        // Only the ad layout without a status bar consumes Back: the first press collapses the
        // header and returns true. Later presses, or other layouts, return false so the caller
        // handles them.
        if (!showStatusBar && showAd) {
            if (!collapsed) {
                collapseHeader(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before any view code runs, because initView and setupViews depend
        // on these fields.
        readArguments();
        TAG = TAG + StringCipher.decode("") + channelId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentIbuHotNewsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Reports the click and show counters kept on HotNewsFragment, then zeroes them so the
        // next page starts counting from 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCipher.decode(""), "" + HotNewsFragment.clickCount);
            jsonObject.put(StringCipher.decode(""), "" + HotNewsFragment.showCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsClient.getInstance(BoostApplication.getAppContext()).putJson(StringCipher.decode(""), jsonObject);
        HotNewsFragment.clickCount = 0;
        HotNewsFragment.showCount = 0;

        AdManager.preload(StringCipher.decode(""));
        AdManager.preload(StringCipher.decode(""));
        AdManager.preload(StringCipher.decode(""));
        AdManager.preload(StringCipher.decode(""));
        AdManager.preload(StringCipher.decode(""));
        // Stops the clock loop before the views go away; otherwise the posted runnable would keep
        // updating a dead view.
        binding.timeText.removeCallbacks(clockTask);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // In compact mode, an open close menu is hidden so it is not still showing when the page
        // returns.
        if (compactMode && binding.closeMenu.getVisibility() == View.VISIBLE) {
            binding.closeMenu.setVisibility(View.GONE);
        }
        super.onPause();
        if (isHostActivity()) {
            try {
                // Integer division truncates, so 95400 ms is reported as 95 seconds.
                long stayTimeMillis = System.currentTimeMillis() - startTime;
                long stayTimeSeconds = stayTimeMillis / 1000; // 转换为秒
                JSONObject json = new JSONObject();
                json.put(StringCipher.decode(""), stayTimeSeconds);
                AnalyticsClient.getInstance(getActivity().getApplicationContext()).putJson(StringCipher.decode(""), json);
            } catch (JSONException ignored) {
            }
        }

        // Cancels the auto-collapse under the same condition that onVisible uses to schedule it.
        if (!showStatusBar && showAd) {
            if (binding.resultCard.getVisibility() != View.VISIBLE) {
                binding.headerContent.removeCallbacks(collapseTask);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Red-dot events are received only while the fragment is started. An event posted while it
        // is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the stay-time clock only for the host activity that onPause reports on.
        if (isHostActivity()) {
            startTime = System.currentTimeMillis();
        }
        if (showAd && getActivity() != null) {
            // No ad is requested when the rule is missing or canLoad() is false. adStyle 0 uses
            // AdManager with nativeAdContainer, and any other style uses loadNativeAd with
            // adContainer.
            RiskConfig.RiskRule riskRule = RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK);
            if (riskRule != null) {
                if (riskRule.canLoad()) {
                    if (riskRule.adStyle == 0) {
                        AdManager.getInstance().requestAdNoCallback(getActivity(), StringCipher.decode(""), binding.nativeAdContainer, channelId, false);
                    } else {
                        loadNativeAd();
                    }
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return StringCipher.decode("");
    }

    @Override
    public void loadData() {
        // Builds the tabs, pager and result card after the base class's own loading.
        super.loadData();
        setupViews();
    }

    @Override
    public void initView() {
        super.initView();
        // Both headers start hidden, and the branches below turn on only the ones this mode needs.
        binding.resultHeader.setVisibility(View.GONE);
        binding.lockHeader.setVisibility(View.GONE);
        if (showStatusBar) {
            binding.statusBarView.setVisibility(View.VISIBLE);
            // Sizes the spacer to the system status bar height so the content starts below it.
            binding.statusBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getActivity()); // 设置状态栏高度
            binding.statusBarView.setBackgroundColor(BitmapUtils.adjustColor(ContextCompat.getColor(getContext(), R.color.colorWhite)));
        } else {
            binding.statusBarView.setVisibility(View.GONE);
        }

        if (showAd) {
            binding.resultHeader.setVisibility(View.VISIBLE);
            // When the preference is false, the tabs, pager and ad card are hidden. The header
            // then gets a minimum height, so it cannot collapse below it.
            boolean hasShownIntro = PrefsStore.isNewsEnabled();
            binding.tabLayout.setVisibility(hasShownIntro ? View.VISIBLE : View.GONE);
            binding.viewPager.setVisibility(hasShownIntro ? View.VISIBLE : View.GONE);
            ScreenKeeper.start(BoostApplication.getAppContext());
            View layout = getView().findViewById(R.id.cardAdView);
            // 显示内容
            if (hasShownIntro) {
                layout.setVisibility(View.VISIBLE);
            }
            // 隐藏内容，调整头部最小高度
            else {
                int minHeight = getResources().getDimensionPixelSize(R.dimen.slide_height_of_result_page); // 获取要设置的最小高度
                binding.collapsingHeader.setMinimumHeight(minHeight);
                layout.setVisibility(View.GONE);
            }
            binding.resultTitle.setVisibility(View.VISIBLE);
            // Colors the [highlightStart, highlightEnd) span, for example characters 14 to 16 for
            // end 17, since SPAN_EXCLUSIVE_EXCLUSIVE does not extend the span to text inserted at
            // its edges.
            if (highlightStart > 0) {
                SpannableString spannableString = new SpannableString(title);
                if (StringCipher.decode("").equals(channelId)) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FCFC02)); // 配置高亮范围
                    spannableString.setSpan(colorSpan, highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FCFC02)); // 配置高亮范围
                    spannableString.setSpan(colorSpan, highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                binding.resultTitle.setText(spannableString);
            } else {
                binding.resultTitle.setText(title);
            }
            // 0 keeps the layout's background, so a fully transparent color cannot be requested
            // through this argument.
            if (bgColor != 0) {
                binding.titleBar.titleBackground.setBackgroundColor(bgColor);
            }
            if (label != null) {
                binding.titleBar.titleText.setText(label);
            }
            binding.titleBar.backButton.setOnClickListener(this::onHeaderBackClick);
        } else {
            binding.resultHeader.setVisibility(View.GONE);
            binding.tabTopSpace.setVisibility(View.GONE);
        }
        binding.backView.setOnClickListener(this::onFooterBackClick);
        // Compact mode records when it was shown and shows the lock header with clock and date
        // instead of tabs.
        if (compactMode) {
            UsageTimestamps.getInstance(getContext()).setLastShowTime(System.currentTimeMillis());
            binding.lockHeader.setVisibility(View.VISIBLE);
            binding.tabLayout.setVisibility(View.GONE);
            binding.timeText.setTypeface(FontLoader.load(getContext(), Typeface.BOLD));
            binding.timeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.weekText.setTypeface(FontLoader.load(getContext(), Typeface.BOLD));
            binding.dateText.setTypeface(FontLoader.load(getContext(), Typeface.BOLD));
            // The more button, and with it the close menu, appears only while the menu preference
            // is not disabled.
            boolean isFirst = !PrefsStore.isMenuDisabled();
            binding.moreButton.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            binding.moreButton.setOnClickListener(this::toggleInfoPanel);
            binding.closeMenu.setOnClickListener(this::showOptionsMenu);
            updateDate();
            // Starts the once-per-second clock loop that onDestroyView stops.
            updateClock();
        }
        // 滚动隐藏或显示
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public int lastOffset = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the bar is fully expanded and negative as it scrolls
                // up. Scrolling the full header height collapses it without posting the event.
                if (!showStatusBar && showAd)
                    if (Math.abs(verticalOffset) >= binding.collapsingHeader.getHeight()) {
                        collapseHeader(false);
                    }

                // 根据滚动距离计算透明度
                float alpha;
                if (Math.abs(verticalOffset) < binding.collapsingHeader.getHeight()) {
                    // Fades as the header scrolls: with height 400 and offset -100, alpha = 300 /
                    // 400 = 0.75.
                    alpha = (float) (binding.collapsingHeader.getHeight() - Math.abs(verticalOffset)) / binding.collapsingHeader.getHeight();
                    if (cardVisible) {
                        binding.resultCard.setAlpha(alpha);
                        binding.resultCardFooter.setAlpha(alpha);
                    }

                    // Cross-fades the title bars around alpha 0.5. At alpha 0.25 the collapsed bar
                    // gets 2 * 0.25 = 0.5, and at alpha 0.75 the full bar gets 1 - 2 * 0.25 = 0.5.
                    // Both are at 0 at the midpoint.
                    if (alpha <= 0.5) {
                        binding.collapsedTitleBar.setVisibility(View.VISIBLE);
                        binding.titleBar.getRoot().setVisibility(View.GONE);
                        binding.collapsedTitleBar.setAlpha((float) (2 * Math.abs(alpha - 0.5)));
                    } else {
                        binding.collapsedTitleBar.setVisibility(View.GONE);
                        binding.titleBar.getRoot().setVisibility(View.VISIBLE);
                        binding.titleBar.getRoot().setAlpha(1 - 2 * (1 - alpha));
                        binding.titleBarContent.setAlpha(1 - 2 * (1 - alpha));
                    }
                }

                lastOffset = verticalOffset;

                // Any scroll cancels the pending auto-collapse, so the timer only fires for an
                // untouched header.
                if (Math.abs(verticalOffset) > 0) {
                    binding.headerContent.removeCallbacks(collapseTask);
                }
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Schedules the auto-collapse 5 s after the page becomes visible, but only when no result
        // card is shown. removeCallbacks removes every pending copy, so repeated posts are all
        // cancelled together.
        if (!showStatusBar && showAd) {
            if (binding.resultCard.getVisibility() != View.VISIBLE) {
                binding.headerContent.postDelayed(collapseTask, 5000);
            }
        }
    }
}
