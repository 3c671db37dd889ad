/*
 * Shows the installed apps with a lock switch per row and keeps the lock state in AppLockSettings.
 * onCreate wires the header and the list and calls loadApps once. loadApps fills the shared apps
 * list and sets each entry's system and suggested flags. refreshLockState then reads the locked
 * set, sorts and redraws; it runs again on each onResume. Tapping a lock icon goes through
 * toggleLock, which flips one entry, stores the change and updates only that row and the count.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCLockAppSearchActivity;
import com.app.booster.ui.activity.TTCLockSettingActivity;
import com.app.booster.utils.AppTaskUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.support.AppEntry;
import app.support.AppLockSettings;
import app.support.LockWhitelist;
import app.support.ToastUtils;

/**
 * The app lock's home: the installed apps (AppTaskUtils.getAllowedApps, as the lock search lists them) with a lock
 * switch, locked apps first, then the suggested ones, then by name. The header opens the search
 * (TTCLockAppSearchActivity) and the lock settings (TTCLockSettingActivity).
 */
public class LockAppListActivity extends BaseActivity {

    /**
     * Shared by the activity and the adapter, whose positions index into it. It is reordered only
     * in refreshLockState, which calls notifyDataSetChanged right after.
     */
    private final List<AppEntry> apps = new ArrayList<>();
    private LockListAdapter adapter;
    private TextView lockedCountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_app_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(
                v -> startActivity(new Intent(this, TTCLockAppSearchActivity.class)));
        findViewById(R.id.tv_open_lock_setting).setOnClickListener(
                v -> startActivity(new Intent(this, TTCLockSettingActivity.class)));
        lockedCountText = findViewById(R.id.tv_locked_count);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LockListAdapter();
        recyclerView.setAdapter(adapter);
        loadApps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // the search screen may have locked or unlocked apps meanwhile
        refreshLockState();
    }

    private void loadApps() {
        apps.clear();
        List<AppEntry> all = null;
        try {
            // A failure to list apps is logged and leaves the list empty rather than closing the
            // screen.
            all = AppTaskUtils.getInstance(getApplicationContext()).getAllowedApps(getApplicationContext(), true);
        } catch (RuntimeException e) {
            Log.w("LockAppList", "could not list the installed apps", e);
        }
        if (all != null) {
            Set<String> suggested = LockWhitelist.getSuggestedPackages();
            for (AppEntry app : all) {
                // Entries without a package and this app itself are skipped, so this app never
                // appears as lockable here.
                if (app.packageName == null || app.packageName.equals(getPackageName())) {
                    continue;
                }
                // appName is copied from label because the holder and the sort read appName.
                app.appName = app.label;
                app.isSystemApp = app.appInfo != null && (app.appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                app.isSuggested = suggested.contains(app.packageName);
                apps.add(app);
            }
        }
        // Lock state is applied here, after the list is built, from the stored set rather than
        // from the entries.
        refreshLockState();
    }

    private void refreshLockState() {
        // Every entry's flag is overwritten, so an app that is no longer in the stored set shows
        // as unlocked again.
        Set<String> locked = AppLockSettings.getLockedApps(getApplicationContext());
        for (AppEntry app : apps) {
            app.isLocked = locked.contains(app.packageName);
        }
        // Locked apps come first, then suggested ones, then the rest by name ignoring case; a null
        // name sorts as empty text. For example, an unlocked suggested app comes after every
        // locked app but before an unlocked plain one.
        Collections.sort(apps, (a, b) -> {
            if (a.isLocked != b.isLocked) {
                return a.isLocked ? -1 : 1;
            }
            if (a.isSuggested != b.isSuggested) {
                return a.isSuggested ? -1 : 1;
            }
            String na = a.appName == null ? "" : a.appName;
            String nb = b.appName == null ? "" : b.appName;
            return na.compareToIgnoreCase(nb);
        });
        // The whole list is redrawn because sorting can move every row.
        adapter.notifyDataSetChanged();
        updateLockedCount();
    }

    private void updateLockedCount() {
        int count = 0;
        for (AppEntry app : apps) {
            if (app.isLocked) {
                count++;
            }
        }
        // A count of zero gets its own text instead of the formatted count.
        lockedCountText.setText(count == 0 ? getString(R.string.lock_no_locked_apps)
                : getString(R.string.lock_locked_count, count));
    }

    /**
     * The list is not re-sorted here, so a newly locked app keeps its row until the next
     * refreshLockState, such as on return from another screen.
     */
    private void toggleLock(AppEntry app, int position) {
        if (app.isLocked) {
            app.isLocked = false;
            AppLockSettings.removeLockedApp(getApplicationContext(), app.packageName);
            ToastUtils.show(getString(R.string.lock_app_unlocked, app.appName));
        } else {
            app.isLocked = true;
            AppLockSettings.addLockedApp(getApplicationContext(), app.packageName);
            ToastUtils.show(getString(R.string.lock_app_locked, app.appName));
        }
        adapter.notifyItemChanged(position);
        updateLockedCount();
    }

    private class LockListAdapter extends RecyclerView.Adapter<LockAppHolder> {

        @NonNull
        @Override
        public LockAppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LockAppHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LockAppHolder holder, int position) {
            AppEntry app = apps.get(position);
            holder.bind(app);
            holder.lock.setContentDescription(app.isLocked ? "locked" : "unlocked");
            holder.lock.setOnClickListener(v -> {
                // The position is read at click time because the bound position can be stale after
                // rows change. NO_POSITION means the row is not in the adapter's data at the
                // moment.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    toggleLock(apps.get(pos), pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
