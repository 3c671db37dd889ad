/*
 * Base activity. onCreate notifies the push agent when push is enabled and registers the activity
 * in ActivityStackUtils; onDestroy unregisters it and resets ClickDebouncer. Each startActivity
 * and startActivities override adds FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS to each outgoing intent
 * whenever BoostApplication.refreshAdFreeState() returns false. That state is read once per
 * intent. The class also offers helpers to name permission groups, open the app's settings page
 * and lay content behind transparent system bars.
 */
package com.app.booster.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.umeng.message.PushAgent;

import java.util.TreeSet;

import app.support.ActivityStackUtils;
import app.support.AppPrefs;
import app.support.ClickDebouncer;
import app.support.PermissionBottomSheetDialog;
import app.support.PermissionChecker;
import app.support.StringCipher;

public class BaseActivity extends AppCompatActivity {

    private static final String APP_SETTINGS_ACTION = StringCipher.decrypt("");
    public static final int REQUEST_PERMISSION_CODE = 10001;

    private void onSettingsRequested() {
        openAppSettings();
    }

    private void showPermissionDeniedDialog(String[] perms) {
        final String format = getString(R.string.permission_not_granted_content);
        String.format(format, getPermissionNames(perms));
        // Confirming the bottom sheet opens the app's settings page through onSettingsRequested.
        PermissionBottomSheetDialog.create(this)
                .setOnConfirmListener(() -> onSettingsRequested())
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Push start errors are swallowed, so a push failure never stops activity creation.
        if (AppPrefs.getInstance().isPushEnabled()) {
            try {
                PushAgent.getInstance(this).onAppStart();
            } catch (Exception ignore) {
            }
        }

        // This is a process-wide static switch, so it affects every activity, not just this one.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ActivityStackUtils.add(this, getClass());
    }

    @Override
    public void onDestroy() {
        // Unregistering runs before super.onDestroy, so the stack no longer lists this activity
        // even if super throws; that exception is caught and ignored.
        ActivityStackUtils.remove(this);
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
        ClickDebouncer.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void startActivities(Intent[] intents) {
        // A null array skips flagging and is handed to super unchanged.
        if (intents != null) {
            for (Intent intent : intents) {
                if (!BoostApplication.refreshAdFreeState()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
            }
        }
        super.startActivities(intents);
    }

    @Override
    public void startActivity(Intent intent) {
        if (!BoostApplication.refreshAdFreeState()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        super.startActivity(intent);
    }

    /**
     * Maps each permission to one of three localized group names: storage, location or phone; any
     * other permission is ignored. The TreeSet removes duplicates and sorts the names, so two
     * storage permissions yield one entry. The method returns null when nothing maps, including
     * for null or empty input.
     */
    public String getPermissionNames(String[] perms) {
        TreeSet<String> permissionNames = new TreeSet<>();
        if (perms != null && perms.length > 0) {
            for (String perm : perms) {
                if (PermissionChecker.isStoragePermission(perm)) {
                    permissionNames.add(getString(R.string.permission_storage));
                } else if (PermissionChecker.isLocationPermission(perm)) {
                    permissionNames.add(getString(R.string.permission_location));
                } else if (PermissionChecker.isPhonePermission(perm)) {
                    permissionNames.add(getString(R.string.permission_phone));
                }
            }
        }
        if (permissionNames.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String perm : permissionNames) {
            // Every name, including the last, is followed by the separator.
            builder.append(perm).append(StringCipher.decrypt(""));
        }
        // Drops the final character of the trailing separator; trim then strips surrounding
        // whitespace.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString().trim();
    }

    /**
     * The intent is built from a decrypted action and category, plus a URI made of a decrypted
     * prefix and this package name. It runs in a new task that is kept out of history and recents,
     * and it goes through this class's own startActivity override.
     */
    public void openAppSettings() {
        Intent appSettings = new Intent();
        appSettings.setAction(StringCipher.decrypt(""));
        appSettings.addCategory(StringCipher.decrypt(""));
        appSettings.setData(Uri.parse(StringCipher.decrypt("") + getPackageName()));
        appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        appSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(appSettings);
    }

    /**
     * Makes both system bars transparent and lays the content out behind them. LAYOUT_STABLE keeps
     * the insets constant as bars appear; no hide flag is set, so the bars stay visible.
     */
    public void setFullScreenFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!BoostApplication.refreshAdFreeState()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (intents != null) {
            for (Intent intent : intents) {
                if (!BoostApplication.refreshAdFreeState()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
            }
        }
        super.startActivities(intents, options);
    }

}
