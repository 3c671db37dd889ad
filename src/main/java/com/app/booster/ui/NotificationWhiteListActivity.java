package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import app.support.AppPrefs;

/**
 * 通知清理白名单：勾选的应用的通知不会被清理
 */
public class NotificationWhiteListActivity extends BaseActivity {
    private LinearLayout listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);
        listView = findViewById(R.id.nw_list);
        findViewById(R.id.nw_back).setOnClickListener(v -> finish());
        load();
    }

    private void load() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(launcher, 0);
        // label -> package, sorted by label
        TreeMap<String, String> apps = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName())) {
                continue;
            }
            CharSequence label = info.loadLabel(pm);
            apps.put((label == null ? packageName : label.toString()) + "\u0000" + packageName, packageName);
        }
        Set<String> excluded = AppPrefs.getInstance().getExcludedPackages();
        listView.removeAllViews();
        for (java.util.Map.Entry<String, String> entry : apps.entrySet()) {
            final String packageName = entry.getValue();
            CheckBox box = new CheckBox(this);
            box.setText(entry.getKey().substring(0, entry.getKey().indexOf('\u0000')));
            box.setChecked(excluded.contains(packageName));
            box.setOnCheckedChangeListener((buttonView, isChecked) -> setExcluded(packageName, isChecked));
            listView.addView(box);
        }
    }

    private void setExcluded(String packageName, boolean excluded) {
        Set<String> packages = AppPrefs.getInstance().getExcludedPackages();
        if (excluded) {
            packages.add(packageName);
        } else {
            packages.remove(packageName);
        }
        AppPrefs.getInstance().setExcludedPackages(packages);
    }
}
