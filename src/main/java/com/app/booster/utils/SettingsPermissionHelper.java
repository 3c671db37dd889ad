/*
 * Sends the user to a system settings screen for one of three grants (usage access, accessibility,
 * or one runtime permission) and reports back whether it was granted. The static launch methods
 * start TTCRelayActivity for a result, passing the type, the request code and, optionally, a
 * permission name. PermissionProxyActivity opens the matching settings screen. While it is paused,
 * a PermissionPollThread checks the grant every 300 ms and, once the grant is found, brings the
 * relay activity back to the front. onResume then stops the poll and finishes with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.app.booster.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.booster.ui.activity.TTCRelayActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

import app.support.PermissionEvents;
import app.support.PermissionIntentUtils;
import app.support.StringDecoder;

public class SettingsPermissionHelper {
    /**
     * Type codes passed as the int extra and compared in PermissionProxyActivity.onCreate and in
     * PermissionPollThread.checkPermission.
     */
    public static final int TYPE_APP_TASK = 100;
    public static final int TYPE_ACCESSIBILITY = 101;
    public static final int TYPE_RUNTIME_PERMISSION = 102;
    private static final String EXTRA_PERMISSION_TYPE = StringDecoder.decode("");
    private static final String EXTRA_REQUEST_CODE = StringDecoder.decode("");
    private static final String EXTRA_FLAG = StringDecoder.decode("");
    private static final String EXTRA_PERMISSION_NAME = StringDecoder.decode("");
    private static final String TAG = SettingsPermissionHelper.class.getSimpleName();

    /**
     * The result comes back to the caller's onActivityResult under requestCode; the code is also
     * copied into the extras.
     */
    public static void launchForActivity(Activity activity, @SettingsPermission int type, int requestCode) {
        Intent intent = new Intent(activity, TTCRelayActivity.class);
        intent.putExtra(EXTRA_PERMISSION_TYPE, type);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Alias of launchForActivity with the same arguments.
     */
    public static void requestPermission(Activity activity, @SettingsPermission int type, int requestCode) {
        launchForActivity(activity, type, requestCode);
    }

    /**
     * Same launch as launchForActivity plus a permission name extra, for requests of
     * TYPE_RUNTIME_PERMISSION.
     */
    public static void launchForActivityWithName(Activity activity, @SettingsPermission int type, int requestCode, @NonNull String name) {
        Intent intent = new Intent(activity, TTCRelayActivity.class);
        intent.putExtra(EXTRA_PERMISSION_TYPE, type);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_PERMISSION_NAME, name);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchForFragment(Fragment fragment, @SettingsPermission int flag, int requestCode, @NonNull String name) {
        Context context = fragment.getContext();
        // A detached fragment has no context, so the request is dropped silently and no result
        // ever arrives.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(fragment.requireContext(), TTCRelayActivity.class);
        intent.putExtra(EXTRA_PERMISSION_TYPE, flag);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_PERMISSION_NAME, name);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class PermissionProxyActivity extends Activity {
        /**
         * Any broadcast matching the filter registered in onCreate ends this screen as cancelled.
         */
        private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PermissionProxyActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        };
        /**
         * Stays 0 until onCreate reads a type; onPause starts polling only when it is non-zero.
         */
        private int permissionType;
        private PermissionPollThread waitThread;

        /**
         * CLEAR_TOP together with SINGLE_TOP reuses an existing relay instance in the task and
         * delivers this intent to its onNewIntent instead of stacking a new copy; the boolean
         * extra marks the return.
         */
        public void bringBackToFront() {
            Intent intent = new Intent(this, TTCRelayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle extras = getIntent().getExtras();
            // When the extras are missing or carry the first key, no settings screen is opened;
            // otherwise the second key must be present, or onCreate throws
            // IllegalArgumentException.
            if (extras != null && !extras.containsKey(StringDecoder.decode(""))) {
                if (!extras.containsKey(StringDecoder.decode(""))) {
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
                // A missing type reads as -1, which matches no branch, so nothing is opened.
                this.permissionType = extras.getInt(StringDecoder.decode(""), -1);
                int type = this.permissionType;
                if (type == TYPE_APP_TASK) {
                    startActivity(new Intent(StringDecoder.decode("")));
                } else if (type == TYPE_ACCESSIBILITY) {
                    startActivity(new Intent(StringDecoder.decode("")));
                } else if (type == TYPE_RUNTIME_PERMISSION) {
                    String string = extras.getString(StringDecoder.decode(""));
                    // A null or empty permission name leaves nothing to open, so the screen
                    // finishes without setting a result, which the caller receives as
                    // RESULT_CANCELED.
                    if (TextUtils.isEmpty(string)) {
                        finish();
                    } else {
                        startActivity(PermissionIntentUtils.getSettingsIntent(string));
                    }
                }
            }
            // Registered on every path that does not throw, which matches the unconditional
            // unregister in onDestroy.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            registerReceiver(this.finishReceiver, intentFilter);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // onResume reads the flag of the intent that brought this screen back
            setIntent(intent);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(this.finishReceiver);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Pausing because another screen, such as settings, covers this one starts a new poll
            // thread; pausing while finishing does not.
            if (!isFinishing() && this.permissionType != 0) {
                this.waitThread = new PermissionPollThread(this, this.permissionType);
                this.waitThread.start();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // A poll thread exists only if this screen was paused after setup, so the first resume
            // does nothing; on a later resume the poll is stopped and the boolean extra of the
            // latest intent decides the result.
            if (this.waitThread != null) {
                this.waitThread.markDone();
                this.waitThread = null;
                if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        }

        public static class PermissionPollThread extends Thread {
            /**
             * Held weakly so a sleeping poll does not keep a destroyed activity alive; a cleared
             * reference ends the loop.
             */
            private final WeakReference<PermissionProxyActivity> activityRef;
            private final int permissionType;
            /**
             * Starts true so that run exits at once unless start() clears it; markDone or the end
             * of the loop sets it back.
             */
            public boolean done = true;

            public PermissionPollThread(PermissionProxyActivity activity, @SettingsPermission int permissionType) {
                this.activityRef = new WeakReference<>(activity);
                this.permissionType = permissionType;
            }

            /**
             * Maps the type to its check; the runtime type checks one fixed permission through
             * ContextCompat, and any other unknown type throws IllegalStateException on the poll
             * thread.
             */
            private boolean checkPermission(Context context) {
                int type = this.permissionType;
                if (type == TYPE_APP_TASK) {
                    return AppTaskUtils.hasUsageAccess(context);
                }
                if (type == TYPE_ACCESSIBILITY) {
                    return AppTaskUtils.isAccessibilityEnabled(context);
                }
                if (type != TYPE_RUNTIME_PERMISSION) {
                    throw new IllegalStateException(StringDecoder.decode("") + this.permissionType);
                } else if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            }

            public void markDone() {
                this.done = true;
            }

            @Override
            public void run() {
                super.run();
                // Poll until the permission is granted, the activity is gone or polling is stopped
                while (!this.done) {
                    PermissionProxyActivity activity = this.activityRef.get();
                    if (activity == null) {
                        break;
                    } else if (!checkPermission(activity.getApplicationContext())) {
                        // While the grant is missing, the loop waits 300 ms before checking again,
                        // so a grant is noticed within about that delay.
                        SystemClock.sleep(300L);
                    } else {
                        // Only the app-task type fires the usage-access event before the relay
                        // screen is brought back.
                        if (this.permissionType == TYPE_APP_TASK) {
                            PermissionEvents.onUsageAccessGranted();
                        }
                        activity.bringBackToFront();
                        break;
                    }
                }
                this.done = true;
            }

            @Override
            public synchronized void start() {
                // Clears done before the thread begins so that run enters its loop.
                this.done = false;
                super.start();
            }
        }
    }

    /**
     * Source-retention markers vanish at compile time and, with no allowed values listed, do not
     * restrict which ints may be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface PackagePermission {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface SettingsPermission {
    }
}
