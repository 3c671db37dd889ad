/*
 * Lists running apps on a background thread and posts the result to the main thread, where they
 * show ticked in a multiple-choice list; the action button then stops the ticked ones. scanApps
 * gathers the entries off the main thread, and showApps fills the shared apps and labels lists in
 * the same order, so a list position maps straight to an AppEntry. onSaveClicked reads the ticks
 * by that position, stops the chosen packages once, stores the save time and turns the button into
 * a close button.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.support.AppEntry;
import app.support.AppPrefs;
import app.support.ProcessCleaner;

/**
 * Battery saver: lists the running apps (white-listed ones left out), all ticked, and stops the ticked ones the
 * way the memory boost does, then records the time of the save and shows how many were stopped.
 */
public class BatterySaverActivity extends BaseActivity {
    /**
     * Carries the scan result back to the main thread, the only thread allowed to touch the views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AppEntry> apps = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView summaryView;
    private Button actionButton;
    /**
     * Set on the first stop so the stop runs at most once per screen.
     */
    private boolean saved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.home_battery_saver);
        findViewById(R.id.simple_back).setOnClickListener(v -> finish());
        summaryView = findViewById(R.id.simple_summary);
        actionButton = findViewById(R.id.simple_action);
        listView = findViewById(R.id.simple_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        actionButton.setOnClickListener(this::onSaveClicked);
        summaryView.setText(R.string.battery_saver_scanning);
        actionButton.setEnabled(false);
        actionButton.setText(R.string.battery_saver_action);
        // The button stays disabled while the scan runs, so no click can read a list that is still
        // empty.
        new Thread(this::scanApps, "battery-saver-scan").start();
    }

    private void scanApps() {
        List<AppEntry> found = new ArrayList<>();
        try {
            Collection<String> whiteList = AppPrefs.getInstance().getWhiteList();
            List<AppEntry> running = ProcessCleaner.getRunningApps(getApplicationContext(), false);
            // A null result leaves found empty, which showApps reports as nothing to save.
            if (running != null) {
                for (AppEntry entry : running) {
                    // Skips null entries, entries without a package and this app itself, so the
                    // app never offers to stop itself.
                    if (entry == null || entry.packageName == null || getPackageName().equals(entry.packageName)) {
                        continue;
                    }
                    if (whiteList != null && whiteList.contains(entry.packageName)) {
                        continue;
                    }
                    found.add(entry);
                }
            }
        } catch (RuntimeException e) {
            // Whatever was gathered before a runtime failure is still posted, so the screen never
            // stays on the scanning text.
            android.util.Log.w("BatterySaver", "could not list running apps", e);
        }
        mainHandler.post(() -> showApps(found));
    }

    private void showApps(List<AppEntry> found) {
        // The scan can finish after the user has left, so the views of a closing activity are left
        // alone.
        if (isFinishing()) {
            return;
        }
        apps.clear();
        apps.addAll(found);
        labels.clear();
        for (AppEntry entry : found) {
            // Falling back to the package name keeps labels the same length and order as apps.
            labels.add(entry.label != null ? entry.label : entry.packageName);
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < labels.size(); i++) {
            // Every found app starts out ticked.
            listView.setItemChecked(i, true);
        }
        if (apps.isEmpty()) {
            summaryView.setText(R.string.battery_saver_nothing);
            actionButton.setEnabled(false);
        } else {
            summaryView.setText(getString(R.string.battery_saver_found, apps.size()));
            actionButton.setEnabled(true);
        }
    }

    private void onSaveClicked(View view) {
        List<String> packages = new ArrayList<>();
        // Example: three apps listed with the second unticked gives two package names, in list
        // order.
        for (int i = 0; i < apps.size(); i++) {
            if (listView.isItemChecked(i)) {
                packages.add(apps.get(i).packageName);
            }
        }
        // An empty selection does nothing and leaves the button as it is.
        if (saved || packages.isEmpty()) {
            return;
        }
        saved = true;
        // The count returned here, not the number of ticked packages, is what the done message
        // shows.
        int stopped = ProcessCleaner.killApps(this, packages);
        AppPrefs.getInstance().setBatterySaverTime(System.currentTimeMillis());
        // Emptying the lists and ticks leaves nothing that could be stopped a second time.
        apps.clear();
        labels.clear();
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        summaryView.setText(getString(R.string.battery_saver_done, stopped));
        actionButton.setText(R.string.battery_saver_finish);
        actionButton.setEnabled(true);
        // From here on the button only closes the screen.
        actionButton.setOnClickListener(v -> finish());
    }
}
