/*
 * Lets the user choose apps to lock before a password exists, then hands the choice on to
 * TTCLockSetActivity. loadApps fills apps and preselects the suggested ones into chosen. The
 * adapter's toggle keeps each entry's isLocked flag and the chosen list in step and relabels the
 * start button. The start button first checks usage access; the first time it is missing, a
 * PermissionTipDialog is shown, whose grant action opens the system usage access settings. Every
 * other path, including the return from those settings, ends in openLockSet, which passes a copy
 * of chosen and closes this screen.
 */
package com.app.booster.module.locker.locksplash;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.module.locker.LockAppHolder;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCLockSetActivity;
import com.app.booster.utils.AppTaskUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.support.AppEntry;
import app.support.LockWhitelist;
import app.support.StringDecoder;

/**
 * First start of the app lock (no password yet): the user picks the apps to lock from the installed apps
 * (AppTaskUtils.getAllowedApps, as the lock search lists them; the suggested ones are picked already), is asked once
 * for usage access (PermissionTipDialog: the lock needs it to see which app is in front), and goes on to
 * TTCLockSetActivity with the chosen packages (none chosen: the password is set first, apps are locked later).
 */
public class LockSplashActivity extends BaseActivity {
    /**
     * Request code that marks the return from the usage access settings in onActivityResult.
     */
    private static final int REQUEST_USAGE_ACCESS = 3101;

    private final List<AppEntry> apps = new ArrayList<>();
    /**
     * Package names of the picked apps, with no duplicates since toggle checks before adding. Its
     * size is shown on the start button.
     */
    private final ArrayList<String> chosen = new ArrayList<>();
    private TextView startButton;
    /**
     * Set once the tip has been shown or found restored, so the dialog appears at most once per
     * screen instance. After that, start goes straight on.
     */
    private boolean permissionAsked;
    private PermissionTipDialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_splash);
        View header = findViewById(R.id.header_bar);
        header.findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) header.findViewById(R.id.tv_title)).setText(R.string.app_lock);

        loadApps();
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ChooseAdapter());
        startButton = findViewById(R.id.tv_start_lock);
        startButton.setOnClickListener(v -> onStartClicked());
        updateStartButton();
        // recreated with the screen, the permission tip gets its grant action back
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionTipDialog) {
                permissionAsked = true;
                tipDialog = (PermissionTipDialog) f;
                tipDialog.setOnPermissionClick(this::onPermissionClick);
            }
        }
    }

    private void loadApps() {
        List<AppEntry> all = null;
        try {
            all = AppTaskUtils.getInstance(getApplicationContext()).getAllowedApps(getApplicationContext(), true);
        } catch (RuntimeException e) {
            Log.w("LockSplash", "could not list the installed apps", e);
        }
        Set<String> suggested = LockWhitelist.getSuggestedPackages();
        if (all != null) {
            for (AppEntry app : all) {
                // This app and entries without a package are left out of the choice.
                if (app.packageName == null || app.packageName.equals(getPackageName())) {
                    continue;
                }
                app.appName = app.label;
                app.isSystemApp = app.appInfo != null && (app.appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                app.isSuggested = suggested.contains(app.packageName);
                // On this screen isLocked means chosen, not locked yet, and suggested apps start
                // out chosen.
                app.isLocked = app.isSuggested;
                if (app.isLocked) {
                    chosen.add(app.packageName);
                }
                apps.add(app);
            }
        }
        // Sorted once, suggested apps first and then by name ignoring case. Toggling never
        // reorders, so rows stay put while the user picks.
        Collections.sort(apps, (a, b) -> {
            if (a.isSuggested != b.isSuggested) {
                return a.isSuggested ? -1 : 1;
            }
            String na = a.appName == null ? "" : a.appName;
            String nb = b.appName == null ? "" : b.appName;
            return na.compareToIgnoreCase(nb);
        });
    }

    private void updateStartButton() {
        // With nothing chosen the button shows the set-title text; otherwise it shows the count,
        // for example 3 for three picked apps.
        startButton.setText(chosen.isEmpty() ? getString(R.string.lock_set_top_title)
                : getString(R.string.lock_splash_start, chosen.size()));
    }

    private void onStartClicked() {
        // The tip is skipped when access is granted or was already asked for. In both cases start
        // opens the set screen directly, even if access is still missing.
        if (!permissionAsked && !hasUsageAccess(this)) {
            permissionAsked = true;
            tipDialog = new PermissionTipDialog(false, hasStoragePermission());
            tipDialog.setOnPermissionClick(this::onPermissionClick);
            tipDialog.show(getSupportFragmentManager());
            return;
        }
        openLockSet();
    }

    /**
     * Returns Unit because the dialog's handler is a Kotlin function. The dialog is closed before
     * leaving for the settings screen.
     */
    private kotlin.Unit onPermissionClick() {
        tipDialog.dismissAllowingStateLoss();
        openUsageAccessSettings();
        return kotlin.Unit.INSTANCE;
    }

    private void openUsageAccessSettings() {
        try {
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_USAGE_ACCESS);
        } catch (ActivityNotFoundException e) {
            // Where that settings screen cannot be opened, the grant step is skipped and the flow
            // goes straight on.
            openLockSet();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USAGE_ACCESS) {
            // The result code is not checked: whatever the user did in settings, the flow
            // continues to the set screen.
            openLockSet();
        }
    }

    private void openLockSet() {
        Intent intent = new Intent(this, TTCLockSetActivity.class);
        // the key LockSetActivity reads the packages to lock under
        intent.putStringArrayListExtra(StringDecoder.decode(""), new ArrayList<>(chosen));
        startActivity(intent);
        // Finished so that going back from the set screen does not return to this choice.
        finish();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Usage access as the app checks it elsewhere; a check that fails counts as not granted. */
    static boolean hasUsageAccess(Context context) {
        try {
            return AppTaskUtils.hasUsageAccess(context);
        } catch (RuntimeException e) {
            Log.w("LockSplash", "could not check usage access", e);
            return false;
        }
    }

    private class ChooseAdapter extends RecyclerView.Adapter<LockAppHolder> {

        @NonNull
        @Override
        public LockAppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LockAppHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LockAppHolder holder, int position) {
            AppEntry app = apps.get(position);
            holder.bind(app);
            holder.lock.setContentDescription(app.isLocked ? "chosen" : "not chosen");
            // The whole row and the lock icon both toggle, sharing one handler.
            holder.itemView.setOnClickListener(v -> toggle(holder));
            holder.lock.setOnClickListener(v -> toggle(holder));
        }

        private void toggle(LockAppHolder holder) {
            // The current adapter position is used rather than the bound one, since the holder may
            // have been rebound since.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            AppEntry app = apps.get(pos);
            app.isLocked = !app.isLocked;
            if (app.isLocked) {
                // The contains check keeps chosen free of duplicates, so the remove below drops
                // the single entry.
                if (!chosen.contains(app.packageName)) {
                    chosen.add(app.packageName);
                }
            } else {
                chosen.remove(app.packageName);
            }
            // Only this row is redrawn, and the list keeps its order.
            notifyItemChanged(pos);
            updateStartButton();
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
