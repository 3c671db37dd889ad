/*
 * Shows one promoted app's name as a centred 15 sp label with 12 dp padding, and stays hidden
 * until an entry arrives. On attach with no package stored it calls loadCachedOrFetch from
 * BaseDaiLiang. onDataBound stores the entry's package, shows its key (or the package name when
 * the key is empty) and makes the view visible; a null entry or an empty package hides it. A click
 * launches the app when a launch intent exists, otherwise it opens a market details link.
 */
package com.app.booster.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.support.AppListResponse;

/**
 * 广告加载失败时顶替的推广位：取服务器下发（或缓存）的推广应用，显示其名称；点击时已安装则打开，否则打开应用市场详情页。
 */
public class DaiLiangNativeAdView extends BaseDaiLiang {

    private final TextView nameView;
    private String packageName;

    public DaiLiangNativeAdView(Context context) {
        this(context, null);
    }

    public DaiLiangNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        nameView.setPadding(padding, padding, padding, padding);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The view starts hidden, so no empty card shows before data is bound.
        setVisibility(GONE);
        setOnClickListener(v -> openEntry());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A load is requested only while no package is stored, so reattaching after a successful
        // bind sends no new request.
        if (packageName == null) {
            loadCachedOrFetch();
        }
    }

    @Override
    public void onDataBound(AppListResponse.AppEntry entry) {
        super.onDataBound(entry);
        if (entry == null || TextUtils.isEmpty(entry.getPackageName())) {
            setVisibility(GONE);
            return;
        }
        packageName = entry.getPackageName();
        nameView.setText(TextUtils.isEmpty(entry.getKey()) ? packageName : entry.getKey());
        setVisibility(VISIBLE);
    }

    public String getPackageName() {
        return packageName;
    }

    private void openEntry() {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Context context = getContext();
        // getLaunchIntentForPackage returns null when the package has no launchable activity, such
        // as when it is not installed. The market URI is used in that case.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the intent, such as no market app, the exception is caught and the
        // click does nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app store on the device
        }
    }
}
