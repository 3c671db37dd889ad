/*
 * Runs an animated antivirus scan in two phases and hands the results on. onCreate builds ScanItem
 * entries from the privacy_item string array and, after a 500 ms delay, passes them to a
 * ScanManager. This class is that ScanManager's ScanListener, and every callback is forwarded to
 * the UI thread with runOnUiThread. onAppsFound shows up to ten app icons and animates
 * progressText from 30 to 60, then starts a second scan over the net_item entries. onPrivacyFound
 * refreshes a list, onScanStart switches to the risk colours, and onScanResult stores the results
 * and opens either the risk screen or the result screen; back presses go through a dialog that
 * stops the scan.
 */
package com.app.booster.ui.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCAntivirusResultActivity;
import com.app.booster.ui.activity.TTCScanAntivirusRiskActivity;
import com.app.booster.view.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.AntivirusScanStore;
import app.support.AdManager;
import app.support.AppInfo;
import app.support.AppPrefs;
import app.support.DialogBuilder;
import app.support.DialogUtil;
import app.support.ScanItem;
import app.support.ScanManager;
import app.support.StringCipher;

public class ScanAntivirusActivity extends BaseActivity implements ScanManager.ScanListener {
    private LinearLayout containerLayout;
    private String source;// 跳转来源
    /**
     * Backing list handed to PrivacyAdapter; showPrivacyList refills this same object so
     * notifyDataSetChanged shows the new contents.
     */
    public List<ScanItem> scanItems;
    /**
     * Backing list handed to AppAdapter; showAppIcons refills it in place after the first call.
     */
    public List<Drawable> iconDrawables;
    public CustomTextView progressText;
    public RecyclerView appRecyclerView;
    public ScanManager scanManager;

    /**
     * Both arrays are read from application resources when the instance is constructed, before
     * onCreate runs.
     */
    public String[] privacyNames = BoostApplication.getInstance().getResources().getStringArray(R.array.privacy_item);
    public String[] networkNames = BoostApplication.getInstance().getResources().getStringArray(R.array.net_item);

    /**
     * 设置状态栏配色
     */
    private void applyStatusTheme(int bgType) {
        // bgType 0 sets the green status bar at once and 1 animates from green to red; any other
        // value changes nothing.
        if (bgType == 0) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
        } else if (bgType == 1) {
            animateThemeColors(getResources().getColor(R.color.color_08CD55), getResources().getColor(R.color.color_DD5555));
        }
    }

    /**
     * 转json
     *
     * @param netList
     * @return
     * @throws JSONException
     */
    private String toJsonArray(List<ScanItem> netList) throws JSONException {
        // Only each item's name is written, by index, so two items named A and B give the string
        // ["A","B"].
        JSONArray JSONArrayNet = new JSONArray();
        for (int i = 0; i < netList.size(); i++) {
            JSONArrayNet.put(i, netList.get(i).name);
        }
        return JSONArrayNet.toString();
    }

    @Override
    public void onBackPressed() {
        // Default back handling is replaced, so leaving this screen goes only through the dialog's
        // confirm action.
        showExitDialog();
    }

    /**
     * 保存扫描结果并跳转结果页
     */
    private void saveAndNavigate(ArrayList appList, ArrayList netList) {
        // Each name list is stored as a JSON string, not a nested array, under its own key, and
        // the whole object is saved as one string; on JSONException this record is skipped but the
        // timestamp and navigation below still run.
        JSONObject PrivacyObject = new JSONObject();
        try {
            PrivacyObject.put(StringCipher.decrypt(""), toJsonArray(appList));
            PrivacyObject.put(StringCipher.decrypt(""), toJsonArray(netList));
            AntivirusScanStore.getInstance().putString(StringCipher.decrypt(""), PrivacyObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AntivirusScanStore.getInstance().putLong(StringCipher.decrypt(""), System.currentTimeMillis());
        // Any item in either list opens the risk screen with both lists as extras and stores the
        // total, e.g. 2 privacy plus 1 network stores 3; with both empty the count is stored as 0
        // and the result screen opens with a true flag.
        if (appList.size() > 0 || netList.size() > 0) {
            AntivirusScanStore.getInstance().putInt(StringCipher.decrypt(""), appList.size() + netList.size());
            Intent intent = new Intent(ScanAntivirusActivity.this, TTCScanAntivirusRiskActivity.class);
            intent.putExtra(StringCipher.decrypt(""), source);
            intent.putExtra(StringCipher.decrypt(""), appList);
            intent.putExtra(StringCipher.decrypt(""), netList);
            startActivity(intent);
            finish();
        } else {
            AntivirusScanStore.getInstance().putInt(StringCipher.decrypt(""), 0);
            // The ad request is made only when refreshAdFreeState returns false.
            if (!BoostApplication.refreshAdFreeState()) {
                AdManager.getInstance().requestAdNoCallback(this, StringCipher.decrypt(""),
                        null, StringCipher.decrypt(""), true);
            }

            Intent intent = new Intent(this, TTCAntivirusResultActivity.class);
            intent.putExtra(StringCipher.decrypt(""), source);
            intent.putExtra(StringCipher.decrypt(""), true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 返回点击
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 开始扫描
     *
     * @param scanList
     * @param lavAntivirusScan
     */
    private void startScanAnimation(List scanList, LottieAnimationView lavAntivirusScan) {
        // First phase: the privacy list with 30 and true; the network phase in showAppIcons calls
        // the same method with 40 and false.
        scanManager.startScan(scanList, 30, true);
        lavAntivirusScan.playAnimation();
    }


    /**
     * 设置进度
     *
     * @param percent
     */
    private void setProgressText(int percent) {
        // Writes the bare number; nothing is appended here.
        progressText.setText(String.valueOf(percent));
    }


    /**
     * 停止扫描
     *
     * @throws Exception
     */
    private void stopScanAndExit() throws Exception {
        // The scan is stopped before the cancel flag is set and the activity finishes. The method
        // is declared to throw Exception so it can be the dialog's confirm lambda.
        scanManager.stopScan();
        AdManager.getInstance().loadAdNoCallback(this, null, StringCipher.decrypt(""), StringCipher.decrypt(""));
        AppPrefs.getInstance().setAntivirusCancelled(true);
        finish();
    }


    /**
     * 显示应用图标，结束后开始网络扫描
     */
    private void showAppIcons(List appList) {
        ImageView antivirusScanImage = findViewById(R.id.iv_antivirus);
        antivirusScanImage.setImageTintList(null);
        ArrayList<AppInfo> appInfoInfoList;
        // With more than ten apps, ten distinct entries are picked at random; a repeat pick is
        // redrawn in the do-while until contains (equals) reports it is new. With ten or fewer,
        // all apps are shown in list order.
        if (appList.size() > 10) {
            appInfoInfoList = new ArrayList<>(10);
            Random random = new Random();
            for (int i = 0; i < 10; i++) {
                AppInfo appInfo = (AppInfo) appList.get(random.nextInt(appList.size()));
                if (!appInfoInfoList.contains(appInfo)) {
                    appInfoInfoList.add(appInfo);
                } else {
                    do {
                        appInfo = (AppInfo) appList.get(random.nextInt(appList.size()));
                    } while (appInfoInfoList.contains(appInfo));
                    appInfoInfoList.add(appInfo);
                }
            }
        } else {
            appInfoInfoList = new ArrayList<>();
            appInfoInfoList.addAll(appList);
        }
        ArrayList<Drawable> drawableList = new ArrayList<>(appInfoInfoList.size());
        for (AppInfo appInfo : appInfoInfoList) {
            drawableList.add(appInfo.icon);
        }
        // The first call adopts the new list; later calls clear and refill the existing one so the
        // same object stays shared.
        if (iconDrawables == null) {
            iconDrawables = drawableList;
        } else {
            iconDrawables.clear();
            iconDrawables.addAll(drawableList);
        }

        // Each call installs a five-column grid and a new AppAdapter over iconDrawables.
        appRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds dp_18 below every cell; the decoration is removed when the progress
                // animation ends, before the next phase.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dp_18);
            }
        };
        appRecyclerView.addItemDecoration(itemDecoration);
        appRecyclerView.setAdapter(new AppAdapter(this, iconDrawables));

        // Animates an int property of progressText, named by a decrypted string, from 30 to 60
        // over 2000 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressText, StringCipher.decrypt(""),
                30, 60);
        animator.setDuration(2000);
        animator.start();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                appRecyclerView.removeItemDecoration(itemDecoration);
                // The network phase starts only after the icon animation ends, so the two scans
                // run one after the other.
                List scanList = Collections.synchronizedList(new ArrayList<>(networkNames.length));
                for (String name : networkNames) {
                    scanList.add(new ScanItem(name));
                }
                ImageView neterNity = findViewById(R.id.iv_network);
                neterNity.setImageTintList(null);

                //网络
                scanManager.startScan(scanList, 40, false);
            }
        });
    }


    /**
     * 切换为风险配色
     */
    private void applyRiskTheme() {
        applyStatusTheme(1);
    }


    /**
     * 显示私密列表
     */
    private void showPrivacyList(List newNetList) {
        // Same in-place refill as iconDrawables, keeping the list the PrivacyAdapter holds.
        if (scanItems == null) {
            scanItems = new ArrayList<>();
            scanItems.addAll(newNetList);
        } else {
            scanItems.clear();
            scanItems.addAll(newNetList);

        }
        // On the first call, or while the grid's AppAdapter is still installed, switches to a
        // vertical list with a new PrivacyAdapter; later calls only notify.
        if (appRecyclerView.getAdapter() == null || !(appRecyclerView.getAdapter() instanceof PrivacyAdapter)) {
            appRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            appRecyclerView.setAdapter(new PrivacyAdapter(this, scanItems));
        } else {
            appRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }



    private void animateThemeColors(int fromColor, int toColor) {
        // Animates ARGB properties of containerLayout and of the window, each named by a decrypted
        // string, over the same 1000 ms with an accelerating curve, so both change colour
        // together.
        ObjectAnimator animator = ObjectAnimator.ofArgb(containerLayout, StringCipher.decrypt(""),
                fromColor, toColor);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        ObjectAnimator windowAnim = ObjectAnimator.ofArgb(getWindow(), StringCipher.decrypt(""),
                fromColor, toColor);
        windowAnim.setDuration(1000);
        windowAnim.setInterpolator(new AccelerateInterpolator());
        windowAnim.start();
    }


    /**
     * 退出扫描弹窗
     */
    public void showExitDialog() {
        DialogBuilder exitDialog = new DialogBuilder();
        exitDialog.setContext((this));
        exitDialog.setTitle(getResources().getString(R.string.exit_scan));
        exitDialog.setMessage(getResources().getString(R.string.exit_scan_desc));
        exitDialog.setCancelText(getResources().getString(R.string.exit_hint_goon));
        exitDialog.setConfirmText(getResources().getString(R.string.exit_hint_stop));
        exitDialog.setCancelListener(null);
        // Confirm runs stopScanAndExit; the cancel listener is null, so continuing only closes the
        // dialog while the scan goes on.
        exitDialog.setConfirmListener(() -> stopScanAndExit());
        // An exception while creating or showing the dialog is ignored, and the back press then
        // has no visible effect.
        try {
            AlertDialog dialog = DialogUtil.create(exitDialog);
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_antivirus);
        applyStatusTheme(0);
        // The toolbar back button goes through onBackPressed, so it also shows the exit dialog.
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        containerLayout = findViewById(R.id.ll_contanier);
        TextView tvTitle = findViewById(R.id.title_text);
        tvTitle.setText(R.string.antivirus_scan);
        LottieAnimationView lavAntivirusScan = findViewById(R.id.lad_antivirus_scan);

        // The list is wrapped with Collections.synchronizedList so that each access to it is
        // serialized.
        List scanList = Collections.synchronizedList(new ArrayList<>(privacyNames.length));
        for (String name : privacyNames) {
            scanList.add(new ScanItem(name));
        }
        Intent intent = getIntent();
        if (intent != null) {
            // source stays null when there is no intent and is passed on unchanged to the next
            // screen.
            source = intent.getStringExtra(StringCipher.decrypt(""));
        }
        progressText = findViewById(R.id.tv_progress);
        appRecyclerView = findViewById(R.id.rv_antivirus);

        //隐私
        scanManager = new ScanManager();
        // The listener is set before any scan starts, so the first callbacks have a target.
        scanManager.listener = this;
        // Delays the start by 500 ms on the main looper; the views it needs are looked up before
        // it runs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startScanAnimation(scanList, lavAntivirusScan);
        }, 500);

    }

    /**
     * 扫描结束
     *
     * @param appList
     * @param netList
     */
    @Override
    public void onScanResult(ArrayList<ScanItem> appList, ArrayList<ScanItem> netList) {
        // Navigation touches views and starts activities, so it runs on the UI thread like the
        // other callbacks.
        runOnUiThread(() -> {
            saveAndNavigate(appList, netList);
        });

    }

    /**
     * 切换为风险配色
     */
    @Override
    public void onScanStart() {
        runOnUiThread(this::applyRiskTheme);
    }


    /**
     * 扫描进度
     *
     * @param value
     */
    @Override
    public void onProgressUpdate(int value) {
        // Each progress value replaces the text shown by progressText.
        runOnUiThread(() -> setProgressText(value));
    }

    /**
     * 隐私内容扫描完
     *
     * @param newScanList
     */
    @Override
    public void onAppsFound(List<AppInfo> newScanList) {
        runOnUiThread(() -> {
            showAppIcons(newScanList);
        });

    }

    /**
     * 新增隐私内容
     *
     * @param netList
     */
    @Override
    public void onPrivacyFound(List<ScanItem> netList) {
        runOnUiThread(() -> showPrivacyList(netList));
    }
}
