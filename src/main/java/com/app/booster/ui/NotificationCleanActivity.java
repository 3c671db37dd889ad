/*
 * Shows the grouped notification records from AppTaskUtils.loadGroupedApps as one column of text
 * rows: a header for each group, then one clickable row for each item, plus a summary of the
 * totals. load runs on every resume, so the list picks up records changed elsewhere. cleanAll
 * deletes the records behind the shown items, resets the stored notification items and loads
 * again.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.AppTaskUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.support.AppGroup;
import app.support.AppPrefs;
import app.support.EventStore;
import app.support.NotificationIntents;
import app.support.UsageItem;

/**
 * 已清理的通知：按应用分组列出（通知清理服务存入 EventStore 的记录），点击打开原通知，一键清空
 */
public class NotificationCleanActivity extends BaseActivity {
    private LinearLayout listView;
    private TextView summaryView;
    /**
     * The groups from the last load, which cleanAll walks to know what to delete.
     */
    private final List<AppGroup> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_clean);
        listView = findViewById(R.id.nc_list);
        summaryView = findViewById(R.id.nc_summary);
        findViewById(R.id.nc_back).setOnClickListener(v -> finish());
        findViewById(R.id.nc_clean_all).setOnClickListener(v -> cleanAll());
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        groups.clear();
        groups.addAll(AppTaskUtils.loadGroupedApps(this));
        // Old rows are dropped first because load runs again on each resume and after cleaning.
        listView.removeAllViews();
        int count = 0;
        for (AppGroup group : groups) {
            listView.addView(row(group.getName(), true, null));
            for (UsageItem item : group.getItems()) {
                count++;
                // Copied into finals so each row's click opens the notification of its own group
                // and time.
                final String packageName = group.getPackageName();
                final long time = item.getUsageTime();
                // The class name goes on a second line only when it is not empty.
                String text = TextUtils.isEmpty(item.getClassName()) ? item.getAppName()
                        : item.getAppName() + "\n" + item.getClassName();
                listView.addView(row(text, false, v -> NotificationIntents.open(this, packageName, time)));
            }
        }
        if (groups.isEmpty()) {
            summaryView.setText(R.string.notification_clean_empty);
        } else {
            // Example: two groups with three and one items give count 4 and 2 groups.
            summaryView.setText(getString(R.string.notification_clean_summary, count, groups.size()));
        }
    }

    private TextView row(String text, boolean header, View.OnClickListener listener) {
        TextView view = new TextView(this);
        // 10 dp turned into pixels, for example 30 px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        view.setTextSize(header ? 16 : 14);
        view.setTextColor(ContextCompat.getColor(this, header ? R.color.color_333333 : R.color.color_news_secondary));
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    private void cleanAll() {
        List<String> ids = new ArrayList<>();
        for (AppGroup group : groups) {
            for (UsageItem item : group.getItems()) {
                // Each item's usage count, as text, becomes a key passed to EventStore.delete.
                ids.add(String.valueOf(item.getUsageCount()));
            }
        }
        if (!ids.isEmpty()) {
            EventStore.getInstance(this).delete(ids.toArray(new String[0]));
        }
        // The stored items are reset too, then the reload shows the empty state.
        AppPrefs.getInstance().setNotificationItems(new HashSet<>());
        load();
    }
}
