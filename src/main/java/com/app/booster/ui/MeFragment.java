/*
 * Builds the "Me" tab. onCreateView inflates the layout and calls updateStats, which fills in days
 * of use and space saved from AppPrefs and registers this fragment as the click listener for five
 * entries. onClick ignores rapid repeat taps, then opens device status, settings or about, or runs
 * openFeedback or shareApp. updateStats depends on rootView, so it must run after inflation.
 */
package com.app.booster.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.ui.activity.TTCAboutActivity;
import com.app.booster.ui.activity.TTCMenuActivity;
import com.app.booster.ui.activity.TTCMyDeviceStatusActivity;

import app.support.AppPrefs;
import app.support.ClickDebouncer;
import app.support.SizeFormatter;
import app.support.StringDecoder;

public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MeFragment.class.getSimpleName();
    private View rootView;

    /**
     * Builds a mail intent from decoded action, data and two extras; if no app can handle it, a
     * toast is shown instead of crashing.
     */
    private void openFeedback() {
        Intent email = new Intent(StringDecoder.decode(""));
        email.setData(Uri.parse(StringDecoder.decode("")));
        email.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        email.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            startActivity(email);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新用户信息统计并设置按钮点击
     */
    private void updateStats() {
        TextView userStatsTV = rootView.findViewById(R.id.being_with_us_for_days);
        String thanks = getResources().getString(R.string.thanks_for_you_being_with_us);

        long startTime = AppPrefs.getInstance().getFirstUseTime();
        final int DAY_MS = 24 * 3600 * 1000;
        // The day count is whole elapsed days plus one, so the first day shows 1. For example, 36
        // hours after first use: 129600000 / 86400000 = 1, plus 1 gives 2.
        long duration = System.currentTimeMillis() - startTime;
        // 计算使用天数
        int dayCount = (int) (duration / DAY_MS) + 1;

        String daySuffix = StringDecoder.decode("");
        String strPrefix = "";
        strPrefix += dayCount + daySuffix;

        String formatted = String.format(thanks, strPrefix);
        // The formatted resource string is parsed as HTML, so markup in the string styles the
        // number.
        userStatsTV.setText(Html.fromHtml(formatted));

        // 显示节省空间数
        TextView savedSpaceTV = rootView.findViewById(R.id.we_have_helped_save_space);
        String saving = getResources().getString(R.string.we_have_helped_save_for);
        long savedBytes = AppPrefs.getInstance().getSavedBytes();
        // When nothing has been saved yet, a random figure from 10000 up to but not including
        // 20000 bytes is stored, so later visits show the same number rather than a new random
        // one.
        if (savedBytes == 0) {
            savedBytes = (long) (10000 + Math.random() * 10000);
            AppPrefs.getInstance().setSavedBytes(savedBytes);
        }
        formatted = String.format(saving, SizeFormatter.format(savedBytes));
        savedSpaceTV.setText(Html.fromHtml(formatted));

        // 我的设备状态
        RelativeLayout deviceStatusRL = rootView.findViewById(R.id.my_device_status);
        // Each entry uses this fragment as its listener, and onClick tells them apart by view id.
        deviceStatusRL.setOnClickListener(this);

        // 设置按钮
        LinearLayout setBtn = rootView.findViewById(R.id.setting_btn);
        setBtn.setOnClickListener(this);
        LinearLayout feedback = rootView.findViewById(R.id.feedback_btn);
        feedback.setOnClickListener(this);
        // 分享按钮
        LinearLayout share = rootView.findViewById(R.id.share_btn);
        share.setOnClickListener(this);

        LinearLayout about = rootView.findViewById(R.id.about_btn);
        about.setOnClickListener(this);
    }

    public MeFragment() {
        // Required empty public constructor
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    public void onUriChanged(Uri uri) {
    }

    /**
     * Shares a text built from the share_content template with this app's package name inserted,
     * through the system chooser, so the user picks the target app.
     */
    private void shareApp() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));

        Resources res = getResources();
        String content = String.format(res.getString(R.string.share_content),
                getActivity().getPackageName());
        intent.putExtra(StringDecoder.decode(""), content);
        startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Repeat taps that come too quickly on the same view are dropped, so a double tap does not
        // open two pages.
        if (ClickDebouncer.isRapidClick(v))
            return;

        switch (v.getId()) {
            // 我的设备状态
            case R.id.my_device_status:
                startActivity(new Intent(getContext(), TTCMyDeviceStatusActivity.class));
                break;

            case R.id.setting_btn:
                startActivity(new Intent(getContext(), TTCMenuActivity.class));
                break;

            case R.id.feedback_btn:
                openFeedback();
                break;

            case R.id.share_btn:
                shareApp();
                break;

            // 关于
            case R.id.about_btn:
                startActivity(new Intent(getContext(), TTCAboutActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the container attaches the returned view. updateStats runs
        // here because it reads views from rootView.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        updateStats();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Callback type for passing a picked Uri.
     */
    public interface UriCallback {
        void onUriPicked(Uri uri);
    }
}
