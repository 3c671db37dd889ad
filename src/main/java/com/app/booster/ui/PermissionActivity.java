/*
 * Shows one row for each needed permission (storage, usage access, notification access,
 * accessibility), each marked granted or missing, plus a count of the missing ones; tapping a
 * missing row starts the matching request. The static checks are gathered by states, whose array
 * order matches the ROW_ constants and the names in refresh, so one list position indexes all
 * three. refresh runs on each resume, which covers returns from settings pages, and again after
 * the storage dialog answers.
 */
package com.app.booster.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Home's permission tip: lists what the cleaner needs (storage, usage access, notification access,
 * accessibility) with its state; tapping a missing one asks for it (the runtime dialog, the settings relay for
 * usage access and accessibility, or the notification-access settings page). The list is refreshed each time the
 * screen comes back.
 */
public class PermissionActivity extends BaseActivity {
    /**
     * Request codes; only REQUEST_STORAGE is acted on in this class.
     */
    private static final int REQUEST_STORAGE = 30001;
    private static final int REQUEST_SETTINGS = 30002;

    /**
     * Row indexes; they must keep the same order as states and as the names array in refresh.
     */
    private static final int ROW_STORAGE = 0;
    private static final int ROW_USAGE = 1;
    private static final int ROW_NOTIFICATION = 2;
    private static final int ROW_ACCESSIBILITY = 3;

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView summaryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.permission_title);
        findViewById(R.id.simple_back).setOnClickListener(v -> finish());
        summaryView = findViewById(R.id.simple_summary);
        TextView action = findViewById(R.id.simple_action);
        action.setText(R.string.battery_saver_finish);
        action.setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.simple_list);
        // The list reads from rows, which refresh refills in place.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> request(position));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        boolean[] granted = states(this);
        int[] names = {R.string.permission_storage, R.string.permission_usage, R.string.permission_notification,
                R.string.permission_accessibility};
        rows.clear();
        // Example: storage and accessibility missing gives missing 2 and the missing-count
        // summary; 0 shows the all-granted text.
        int missing = 0;
        for (int i = 0; i < names.length; i++) {
            rows.add(getString(granted[i] ? R.string.permission_row_granted : R.string.permission_row_missing,
                    getString(names[i])));
            if (!granted[i]) {
                missing++;
            }
        }
        adapter.notifyDataSetChanged();
        summaryView.setText(missing == 0 ? getString(R.string.permission_all_granted)
                : getString(R.string.permission_missing, missing));
    }

    /** Grant state of each row, in row order. */
    static boolean[] states(Context context) {
        return new boolean[]{hasStorage(context), hasUsageAccess(context), hasNotificationAccess(context),
                hasAccessibility(context)};
    }

    static boolean hasStorage(Context context) {
        // Read and write must both be granted; if either is missing, the row counts as missing.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    static boolean hasUsageAccess(Context context) {
        // Below Lollipop the row is reported as granted without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // MODE_DEFAULT leaves the answer to the PACKAGE_USAGE_STATS permission; any other mode
        // counts as granted only when it is MODE_ALLOWED.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    static boolean hasNotificationAccess(Context context) {
        // Granted when this package is among the enabled notification listener packages.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    static boolean hasAccessibility(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists component names of the form package/class, so the package name
        // followed by a slash finds this app's service; an empty or null setting means none is on.
        return !TextUtils.isEmpty(services) && services.contains(context.getPackageName() + "/");
    }

    private void request(int row) {
        // Tapping a row that is already granted does nothing.
        if (states(this)[row]) {
            return;
        }
        try {
            switch (row) {
                case ROW_STORAGE:
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    break;
                case ROW_USAGE:
                    SettingsPermissionHelper.requestPermission(this, SettingsPermissionHelper.TYPE_APP_TASK,
                            REQUEST_SETTINGS);
                    break;
                case ROW_NOTIFICATION:
                    // Started without a request code; the refresh on resume picks up the change.
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    break;
                case ROW_ACCESSIBILITY:
                    SettingsPermissionHelper.requestPermission(this, SettingsPermissionHelper.TYPE_ACCESSIBILITY,
                            REQUEST_SETTINGS);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            // A missing settings page or any other runtime failure is logged and the tap is
            // dropped.
            android.util.Log.w("PermissionActivity", "no settings page for row " + row, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage dialog answers here; requests made through settings are picked up by
        // onResume.
        if (requestCode == REQUEST_STORAGE) {
            refresh();
        }
    }
}
