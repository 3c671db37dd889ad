/*
 * Builds a result page whose settings travel through the fragment arguments: newInstance packs
 * flags, texts, a highlight range, an icon and a header colour into a Bundle, and readArguments
 * copies them into fields during onCreate. applyViewState needs the binding made in onCreateView
 * and uses these fields to lay out the status bar strip and the slide header with its coloured
 * highlight. Each onPageShow calls setupRecommendation, which picks at most one recommendation
 * card from the channel and saved preferences. Tapping the card's button logs the click, opens the
 * target activity and finishes the host activity.
 */
package com.app.booster.ui.hot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

import com.app.booster.R;
import com.app.booster.base.BaseLayFragment;
import com.app.booster.databinding.FragmentOrganHotNewsBinding;
import com.app.booster.ui.activity.TTCBatterySaverActivity;
import com.app.booster.ui.activity.TTCCleanActivity;
import com.app.booster.ui.activity.TTCCpuCoolActivity;
import com.app.booster.ui.activity.TTCMemBoostActivity;
import com.app.booster.ui.activity.TTCNotificationManagerActivity;
import com.app.booster.utils.AppTaskUtils;

import app.support.AdPolicy;
import app.support.AnalyticsTracker;
import app.support.AppPrefs;
import app.support.BitmapUtils;
import app.support.EventLogger;
import app.support.PrefsStore;
import app.support.ResultPageTracker;
import app.support.ScreenUtils;
import app.support.StringDecoder;

public class OrganHotNewsFragment extends BaseLayFragment implements AdPolicy {

    /**
     * Bundle keys shared by newInstance (writer) and readArguments (reader); each value must use
     * the same key on both sides.
     */
    private static final String KEY_SHOW_HEADER = StringDecoder.decode("");
    private static final String KEY_SHOW_SLIDE = StringDecoder.decode("");
    private static final String KEY_UNUSED_FLAG = StringDecoder.decode("");
    private static final String KEY_SHOW_BANNER = StringDecoder.decode("");
    private static final String KEY_HIGHLIGHT_TEXT = StringDecoder.decode("");
    private static final String KEY_DETAIL_TEXT = StringDecoder.decode("");
    private static final String KEY_CHANNEL = StringDecoder.decode("");
    private static final String KEY_HEADER_TEXT = StringDecoder.decode("");
    private static final String KEY_HEADER_COLOR = StringDecoder.decode("");
    /**
     * Keys for the values that newInstance computes or passes straight through, rather than the
     * caller's flags and texts.
     */
    private static final String KEY_HIGHLIGHT_START = "highlight_start";
    private static final String KEY_HIGHLIGHT_END = "highlight_end";
    private static final String KEY_ICON = "icon";

    private TextView titleView;
    private TextView copywritingView;
    private TextView boostButton;
    private ImageView pictureView;
    /**
     * Static page tag passed to the click tracker; onCreate appends the channel to it.
     */
    public static String tag = OrganHotNewsFragment.class.getSimpleName();
    private boolean showHeader = false;
    private boolean showSlide = false;
    private boolean showBanner = false;
    /**
     * Character offsets into highlightText for the coloured span; the end offset is exclusive
     * because the span uses SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private int highlightStart, highlightEnd;
    private String highlightText = "";
    private String detailText = "";
    private String channel = "";
    private String headerText;
    /**
     * A value of 0 means no colour was given, so the layout's own header background is kept.
     */
    private int headerColor;
    /**
     * Drawable resource for the header icon; 0 means no icon is set.
     */
    private int iconResId;
    private RelativeLayout navigationView;
    private FragmentOrganHotNewsBinding binding;

    // ================== 点击事件 ==================
    private void navigateBack(View v) {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Factory that stores every setting in the arguments Bundle so readArguments can restore it in
     * onCreate.
     */
    public static OrganHotNewsFragment newInstance(boolean showHeader, boolean unusedFlag, boolean showSlide, boolean showBanner, String highlightText, String highlightPart, String detailText, String channelName, int iconRes, String headerText, @ColorInt int headerColor) {
        OrganHotNewsFragment fragment = new OrganHotNewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_HEADER, showHeader);
        args.putBoolean(KEY_UNUSED_FLAG, unusedFlag);
        args.putBoolean(KEY_SHOW_SLIDE, showSlide);
        args.putBoolean(KEY_SHOW_BANNER, showBanner);
        args.putString(KEY_HIGHLIGHT_TEXT, highlightText);
        args.putString(KEY_DETAIL_TEXT, detailText);
        args.putString(KEY_CHANNEL, channelName);
        args.putString(KEY_HEADER_TEXT, headerText);
        args.putInt(KEY_HEADER_COLOR, headerColor);
        fragment.setArguments(args);

        // The highlight range is found by searching highlightPart inside highlightText. Example:
        // text "Freed 120MB", part "120MB" gives start 6 and end 6+5=11. An empty or null part
        // gives 0 and 0, and a part not found gives indexOf -1 as the start.
        int highlightStart, highlightEnd = 0;
        if (!TextUtils.isEmpty(highlightPart)) {
            highlightStart = highlightText.indexOf(highlightPart);
            highlightEnd = highlightStart + highlightPart.length();
        } else {
            highlightStart = 0;
        }
        args.putInt(KEY_HIGHLIGHT_START, highlightStart);
        args.putInt(KEY_HIGHLIGHT_END, highlightEnd);

        args.putInt(KEY_ICON, iconRes);
        return fragment;
    }

    /**
     * Builds an explicit Intent for the given activity class, adds one string extra and passes it
     * to the Fragment's own startActivity(Intent).
     */
    private void startActivity(Class<?> targetActivity) {
        Intent intent = new Intent(getContext(), targetActivity);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(intent);
    }

    /**
     * Chooses the recommendation card each time the page is shown; it reads the last run times and
     * the junk-clean flag from AppPrefs.
     */
    private void setupRecommendation() {
        long currentTime = System.currentTimeMillis();
        long lastBoostTime = AppPrefs.getInstance().getLastBoostTime();
        long lastCoolTime = AppPrefs.getInstance().getLastCoolTime();
        long lastBatteryTime = AppPrefs.getInstance().getLastPowerSaveTime();
        boolean hasShownClean = AppPrefs.getInstance().isJunkCleaned();

        // getView() must already exist here, so this method may only run after the view has been
        // created.
        titleView = (TextView) this.getView().findViewById(R.id.new_title);
        copywritingView = (TextView) this.getView().findViewById(R.id.new_copywriting);
        boostButton = (TextView) this.getView().findViewById(R.id.new_boost);
        pictureView = (ImageView) this.getView().findViewById(R.id.new_pictures);
        navigationView = (RelativeLayout) this.getView().findViewById(R.id.new_navigation);
        RelativeLayout headerTopContainer = (RelativeLayout) this.getView().findViewById(R.id.headerTopContainer);

        // The branches are tried in order (boost, cool, power save, notifications, clean) and the
        // first match wins. Each time test asks whether more than 300000 ms (5 minutes) have
        // passed since that feature last ran.
        if (StringDecoder.decode("").equals(channel) && currentTime - lastBoostTime > 300000 || StringDecoder.decode("").equals(channel) && currentTime - lastBoostTime > 300000 || StringDecoder.decode("").equals(channel) && currentTime - lastBoostTime > 300000) {
            showRecommendation(R.string.new_speed_up_now_title_ll, R.string.new_speed_up_now_title, R.string.new_speed_up_now, R.drawable.icon_resultpage_acceleration, TTCMemBoostActivity.class, StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(channel) && currentTime - lastCoolTime > 300000 || StringDecoder.decode("").equals(channel) && currentTime - lastCoolTime > 300000 || StringDecoder.decode("").equals(channel) && currentTime - lastCoolTime > 300000) {
            showRecommendation(R.string.new_cool_down_immediately_title_ll, R.string.new_cool_down_immediately_title, R.string.new_cool_down_immediately, R.drawable.icon_resultpage_phone_cooling, TTCCpuCoolActivity.class, StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(channel) && currentTime - lastBatteryTime > 300000 || StringDecoder.decode("").equals(channel) && currentTime - lastBatteryTime > 300000 || StringDecoder.decode("").equals(channel) && currentTime - lastBatteryTime > 300000) {
            showRecommendation(R.string.new_save_power_immediately_title_ll, R.string.new_save_power_immediately_title, R.string.new_save_power_immediately, R.drawable.icon_resultpage_superpower_saving, TTCBatterySaverActivity.class, StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(channel) && AppTaskUtils.getNotificationApps(getContext()).size() > 0) {
            showRecommendation(R.string.new_experience_now_title_ll, R.string.new_experience_now_title, R.string.new_experience_now, R.drawable.icon_resulepage_notification_column, TTCNotificationManagerActivity.class, StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(channel) && !hasShownClean || StringDecoder.decode("").equals(channel) && !hasShownClean || StringDecoder.decode("").equals(channel) && !hasShownClean) {
            showRecommendation(R.string.new_clean_title, R.string.new_often_clean_for_fluent, R.string.new_clean, R.drawable.icon_resultpage_cleaning, TTCCleanActivity.class, StringDecoder.decode(""));
        } else {
            // When no branch matches, the whole recommendation area is hidden rather than left
            // with its layout defaults.
            navigationView.setVisibility(View.GONE);
        }
        // The header container colour is set on every path, including the hidden-card case.
        headerTopContainer.setBackgroundColor(getResources().getColor(R.color.color_08CD55));
    }

    /**
     * Fills the card views that setupRecommendation has just looked up, so it must run after those
     * lookups. Each call replaces the button's click listener, so only the latest target and
     * source stay active.
     */
    private void showRecommendation(@StringRes int id, @StringRes int copywritingResId, @StringRes int buttonTextResId, @DrawableRes int picResId, final Class<?> targetActivity, final String source) {
        titleView.setText(id);
        copywritingView.setText(copywritingResId);
        boostButton.setText(buttonTextResId);
        pictureView.setImageDrawable(getResources().getDrawable(picResId));
        boostButton.setOnClickListener((v) -> {
            onRecommendationClick(source, targetActivity, v);
        });
    }

    private void readArguments() {
        // Without arguments the fields keep their defaults: false flags, empty strings, a null
        // header text and zero ints.
        if (this.getArguments() != null) {
            showHeader = this.getArguments().getBoolean(KEY_SHOW_HEADER);
            showSlide = this.getArguments().getBoolean(KEY_SHOW_SLIDE);
            showBanner = this.getArguments().getBoolean(KEY_SHOW_BANNER);
            highlightText = this.getArguments().getString(KEY_HIGHLIGHT_TEXT);
            detailText = this.getArguments().getString(KEY_DETAIL_TEXT);
            channel = this.getArguments().getString(KEY_CHANNEL);
            headerText = this.getArguments().getString(KEY_HEADER_TEXT);
            headerColor = this.getArguments().getInt(KEY_HEADER_COLOR);
            highlightStart = this.getArguments().getInt(KEY_HIGHLIGHT_START);
            highlightEnd = this.getArguments().getInt(KEY_HIGHLIGHT_END);
            iconResId = this.getArguments().getInt(KEY_ICON);
            // Called only after every field has been read.
            this.onArgumentsRead();
        }
    }

    /**
     * Logs the source event and a tracked click that carries the current button text. It then
     * resets the result-page tracker before setting its entrance, so no earlier entrance carries
     * over.
     */
    private void onRecommendationClick(String source, final Class<?> targetActivity, View v) {
        EventLogger.logEvent(source);
        AnalyticsTracker.getInstance().trackClick(StringDecoder.decode(""), StringDecoder.decode(""), (String) boostButton.getText(), OrganHotNewsFragment.tag);
        ResultPageTracker.reset();
        ResultPageTracker.setEntrance(StringDecoder.decode(""));
        this.startActivity(targetActivity);
        // The host activity is finished after the launch, so it leaves the back stack behind the
        // opened screen.
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, which comes before onCreateView, so the fields are filled before the
        // view code that needs the binding reads them.
        readArguments();
        tag = tag + StringDecoder.decode("") + channel;
    }

    @Override
    public boolean shouldShowAd() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field for applyViewState. attachToParent is false because the
        // fragment system attaches the returned root itself.
        binding = FragmentOrganHotNewsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getPageTag() {
        return StringDecoder.decode("");
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Rebuilt on every show, so the five-minute checks use the clock at that moment and the
        // card can change between visits.
        setupRecommendation();
    }

    /**
     * 页面初始化时展示布局
     */
    @Override
    public void applyViewState() {
        super.applyViewState();
        // Hidden first, so the slide header only appears when showSlide turns it back on below.
        binding.topView.setVisibility(View.GONE);
        if (showHeader) {
            binding.statusBarView.setVisibility(View.VISIBLE);
            // The strip's height is set to the status bar height, so content starts below the
            // system bar.
            binding.statusBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this.getActivity());
            binding.statusBarView.setBackgroundColor(BitmapUtils.adjustColor(ContextCompat.getColor(getContext(), R.color.colorWhite)));
        } else {
            binding.statusBarView.setVisibility(View.GONE);
        }

        if (showSlide) {
            binding.topView.setVisibility(View.VISIBLE);
            // The minimum header height is applied only when the news feature is off.
            if (!PrefsStore.isNewsEnabled()) {
                int height = getResources().getDimensionPixelSize(R.dimen.slide_height_of_result_page);
                binding.headerImage.setMinimumHeight(height);
            }
            binding.headerShortTitle.setText(detailText);
            binding.headerLongTitle.setVisibility(View.VISIBLE);
            // Only a start above 0 is coloured. A highlight at index 0, an empty part (0) or a
            // part not found (-1) shows the plain text instead.
            if (highlightStart > 0) {
                SpannableString highlightedText = new SpannableString(highlightText);
                if (StringDecoder.decode("").equals(channel)) {
                    highlightedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FCFC02)), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    highlightedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FCFC02)), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                binding.headerLongTitle.setText(highlightedText);
            } else {
                binding.headerLongTitle.setText(highlightText);
            }
            // An icon is set only for a positive resource id, so 0 keeps the layout's image.
            if (iconResId > 0) {
                binding.headerChannelIcon.setImageDrawable(getResources().getDrawable(iconResId));
            }

            // A colour of 0 is taken as "not given", so a fully transparent black cannot be chosen
            // as the header colour.
            if (headerColor != 0) {
                binding.headerTop.headerTopLayout.setBackgroundColor(headerColor);
            }
            // A null header text keeps the title from the layout, while an empty string clears it.
            if (headerText != null) {
                binding.headerTop.headerTopTitle.setText(headerText);
            }
            binding.headerTop.headerTopBack.setOnClickListener(v -> navigateBack(v));
        } else {
            binding.topView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook called at the end of readArguments; it has no body.
     */
    private void onArgumentsRead() {

    }
}
