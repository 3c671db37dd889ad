/*
 * Shows the risks a scan found and plays a timed repair sequence. onCreate reads source and two
 * ScanItem lists from the intent, adds one inflated section for each non-empty list, and collects
 * every name in contentNames, privacy names first, then network names. Tapping tv_repair may
 * request an ad and calls startRepair. That method steps through contentNames on an interval while
 * a 2000 ms animation drives the percentage and the progress bar. When the closing Lottie ends it
 * posts NotificationEvent(false), clears the stored record and opens TTCAntivirusResultActivity;
 * back instead opens a dialog whose confirm posts NotificationEvent(true) and finishes.
 */
package com.app.booster.ui.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCAntivirusResultActivity;
import com.app.booster.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.support.AntivirusScanStore;
import app.support.AdManager;
import app.support.AppEventBus;
import app.support.AppPrefs;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.MainScheduler;
import app.support.NotificationEvent;
import app.support.FlowableFactory;
import app.support.ScanItem;
import app.support.StringCipher;
import app.support.UsageReporter;
import io.reactivex.functions.Consumer;

public class ScanAntivirusRiskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from intent extras in onCreate; either list is null when its extra is absent.
     */
    public ArrayList<ScanItem> privacyRisks;
    public ArrayList<ScanItem> networkRisks;
    private String source;
    /**
     * Kept so the repair completion can dismiss the dialog if it is still showing.
     */
    private AlertDialog exitDialog;
    /**
     * Privacy names come first and network names after them; startRepair relies on that order to
     * tell which group a tick is in.
     */
    public ArrayList<String> contentNames = new ArrayList<>();

    private static final String TAG = StringCipher.decrypt("");

    /**
     * 设置状态栏配色
     */
    private void applyTheme(int bgType) {
        // 0 gives the red status bar on entry; 1 turns the status bar and the container green when
        // the repair starts.
        if (bgType == 0) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_F43A19));
        } else if (bgType == 1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
            findViewById(R.id.ll_contanier).setBackgroundColor(getResources().getColor(R.color.color_08CD55));
        }
    }

    /**
     * 绑定风险内容
     *
     * @param riskList
     * @param isNet
     * @param riskLayout
     */
    private void addRiskSection(List<ScanItem> riskList, boolean isNet, LinearLayout riskLayout) {
        // Inflated without a parent; the layout params are set explicitly when it is added below.
        FrameLayout riskItemLayout = (FrameLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_antivirus_result, null, false);
        // isNet selects the icon, the tip and the count format, and the count is inserted as a
        // string, e.g. three items insert "3".
        if (isNet) {
            ((ImageView) riskItemLayout.findViewById(R.id.icon))
                    .setImageResource(R.drawable.icon_antivirus_network_result);
            ((TextView) riskItemLayout.findViewById(R.id.tv_tips))
                    .setText(R.string.network_tips);
            ((TextView) riskItemLayout.findViewById(R.id.tv_privacy_nums))
                    .setText(String.format(getResources().getString(R.string.network_risk_nums),
                            String.valueOf(riskList.size())));
        } else {
            ((ImageView) riskItemLayout.findViewById(R.id.icon))
                    .setImageResource(R.drawable.icon_privacy_result);
            ((TextView) riskItemLayout.findViewById(R.id.tv_tips))
                    .setText(R.string.privacy_tips);
            ((TextView) riskItemLayout.findViewById(R.id.tv_privacy_nums))
                    .setText(String.format(getResources().getString(R.string.privacy_risk_nums),
                            String.valueOf(riskList.size())));
        }

        LinearLayout contentLayout = riskItemLayout.findViewById(R.id.ll_content);
        // Adds one wrap-content TextView per item name, with dp_2 padding above and below.
        for (ScanItem item : riskList) {
            TextView itemText = new TextView(this);
            itemText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemText.setText(item.name);
            itemText.setTextColor(getResources().getColor(R.color.notification_color));
            itemText.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.dp_2), 0,
                    getResources().getDimensionPixelSize(R.dimen.dp_2));

            // 添加到容器中
            contentLayout.addView(itemText);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A dp_8 top margin separates sections; onCreate adds the privacy section first, so it
        // sits above the network one.
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_8),
                0, 0);
        riskLayout.addView(riskItemLayout, layoutParams);

    }

    /**
     * 返回点击
     *
     * @param v
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void exitAfterFix() throws Exception {
        // The exit path loads an ad, sets the cancelled flag and posts NotificationEvent(true),
        // whereas a completed repair posts false.
        AdManager.getInstance().loadAdNoCallback(this, null, StringCipher.decrypt(""), StringCipher.decrypt(""));
        AppPrefs.getInstance().setAntivirusCancelled(true);
        //通知
        NotificationEvent notificationEvent = new NotificationEvent(true);
        AppEventBus.getDefault().post(notificationEvent);
        finish();
    }

    public void showExitConfirm() {
        DialogBuilder dialog = new DialogBuilder();
        dialog.setContext(this);
        dialog.setTitle(getResources().getString(R.string.dont_fix));
        dialog.setMessage(getResources().getString(R.string.exit_sure_tips));
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setConfirmText(getResources().getString(R.string.exit));
        dialog.setCancelListener(null);
        dialog.setConfirmListener(() -> exitAfterFix());
        // Stored in exitDialog so the repair completion can find it.
        exitDialog = DialogUtil.create(dialog);
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /**
     * 更新修复进度
     *
     * @param progressBar
     * @param animation
     */
    private void updateFixProgress(ProgressBar progressBar, ValueAnimator animation) {
        // The animated value runs from 1 to 100 and is truncated for both the text and the bar,
        // e.g. 57.8 shows 57.
        final float progress = (float) animation.getAnimatedValue();
        TextView tvPercent = findViewById(R.id.tv_percent);
        tvPercent.setText(String.valueOf((int) progress));
        progressBar.setProgress((int) progress);
    }

    /**
     * 开始修复
     */
    @SuppressLint("CheckResult")
    private void startRepair() {
        //开始修复
        FlowableFactory.interval(0L, 2000 / Math.max(contentNames.size(), 1), TimeUnit.MILLISECONDS)
                .take(contentNames.size())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<Long>() {
                    // Ticks come every 2000 / max(n,1) ms and take(n) stops after n of them, so
                    // all names fit inside the 2000 ms progress animation. For example, four names
                    // tick at 0, 500, 1000 and 1500 ms, and no names emit nothing.
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TextView tvContent = findViewById(R.id.tv_content);
                        // The tick number is the index into contentNames; take keeps it below the
                        // list size.
                        tvContent.setText(contentNames.get(Integer.parseInt(aLong.toString())));
                        // Ticks past the last privacy index are network names, e.g. with 2 privacy
                        // and 1 network item, tick 2 switches the icon.
                        if(aLong > privacyRisks.size() - 1){
                            //网络
                            ImageView ivProgress = findViewById(R.id.iv_progress);
                            ivProgress.setImageResource(R.drawable.ic_icon_network_safe);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the icon is also set to the network-safe image.
                        ImageView ivProgress = findViewById(R.id.iv_progress);
                        ivProgress.setImageResource(R.drawable.ic_icon_network_safe);
                    }
                });


        applyTheme(1);
        findViewById(R.id.ll).setVisibility(View.GONE);
        findViewById(R.id.fl_repair).setVisibility(View.VISIBLE);
        LottieAnimationView fixLav = findViewById(R.id.lad_fix_antivirus);
        fixLav.playAnimation();
        CustomTextView fixPercent = findViewById(R.id.tv_percent);
        ProgressBar progressBar = findViewById(R.id.progressbar);
        LottieAnimationView fixEndLav = findViewById(R.id.lad_fix_end);
        // Animates a float property of tv_percent, named by a decrypted string, from 1 to 100 over
        // 2000 ms; the update listener also writes the text and the bar.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fixPercent,
                StringCipher.decrypt(""), 1f, 100f);
        animator.setDuration(2000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the progress ends, the fix container is hidden and the closing Lottie
                // plays; navigation waits for that animation's end.
                findViewById(R.id.ll_fix_contanier).setVisibility(View.GONE);
                fixEndLav.setVisibility(View.VISIBLE);
                fixEndLav.playAnimation();
                fixEndLav.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //更新记录
                        NotificationEvent notificationEvent = new NotificationEvent(false);
                        AppEventBus.getDefault().post(notificationEvent);
                        // Resets the stored record string to empty and the stored count to 0.
                        AntivirusScanStore.getInstance().putString(StringCipher.decrypt(""), "");
                        AntivirusScanStore.getInstance().putInt(StringCipher.decrypt(""), 0);
                        Intent intent = new Intent(ScanAntivirusRiskActivity.this, TTCAntivirusResultActivity.class);
                        intent.putExtra(StringCipher.decrypt(""), getSource(ScanAntivirusRiskActivity.this));
                        // The count and the true flag are added only when there were names;
                        // otherwise only source is passed on.
                        if(contentNames.size() > 0){
                            intent.putExtra(StringCipher.decrypt(""), contentNames.size());
                            intent.putExtra(StringCipher.decrypt(""), true);
                        }
                        startActivity(intent);
                        // A dialog opened during the repair is dismissed so it is not left showing
                        // after finish.
                        if (getExitDialog(ScanAntivirusRiskActivity.this) != null && getExitDialog(ScanAntivirusRiskActivity.this).isShowing()) {
                            getExitDialog(ScanAntivirusRiskActivity.this).dismiss();
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.addUpdateListener((ValueAnimator animation) -> {
            updateFixProgress(progressBar, animation);
        });
        animator.start();
    }

    /**
     * Static accessors let the anonymous listeners read the private fields of the given activity.
     */
    public static AlertDialog getExitDialog(ScanAntivirusRiskActivity activity) {
        return activity.exitDialog;
    }

    public static String getSource(ScanAntivirusRiskActivity activity) {
        return activity.source;
    }

    @Override
    public void onClick(View v) {
        // Only tv_repair is handled; the ad request is made only when refreshAdFreeState returns
        // false.
        if (v.getId() == R.id.tv_repair) {
            //修复隐私
            if(!BoostApplication.refreshAdFreeState()){
                AdManager.getInstance().requestAdNoCallback(this, StringCipher.decrypt(""),
                        null, StringCipher.decrypt(""), true);
            }
            startRepair();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_antivirus);
        applyTheme(0);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        TextView tvTitle = findViewById(R.id.title_text);
        tvTitle.setText(R.string.antivirus_scan);
        Intent intent = getIntent();
        source = intent.getStringExtra(StringCipher.decrypt(""));
        privacyRisks = (ArrayList<ScanItem>) intent.getSerializableExtra(StringCipher.decrypt(""));
        networkRisks = (ArrayList<ScanItem>) intent.getSerializableExtra(StringCipher.decrypt(""));
        int privacyNum = 0;
        int networkNum = 0;
        LinearLayout riskLayout = findViewById(R.id.ll_content);

        // Sections and names are added only for non-empty lists, and the headline shows their sum,
        // e.g. 2 plus 0 shows "2".
        if (privacyRisks != null && privacyRisks.size() > 0) {
            addRiskSection(privacyRisks, false, riskLayout);
            privacyNum = privacyRisks.size();
            for(ScanItem item : privacyRisks){
                contentNames.add(item.name);
            }
        }
        if (networkRisks != null && networkRisks.size() > 0) {
            addRiskSection(networkRisks, true, riskLayout);
            networkNum = networkRisks.size();
            for(ScanItem item : networkRisks){
                contentNames.add(item.name);
            }
        }
        TextView tvResult = findViewById(R.id.tv_antivirus_nums);

        tvResult.setText(String.format(getResources().getString(R.string.find_antivirus),
                String.valueOf((privacyNum + networkNum))));
        findViewById(R.id.tv_repair).setOnClickListener(this);

        // UsageReporter is set up with the application context before the TAG event is sent.
        UsageReporter.getInstance(getApplicationContext());
        UsageReporter.sendNameEvent(TAG);
    }
}
