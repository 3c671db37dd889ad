/*
 * Keeps at most one live instance of each concrete subclass in the process. onCreate finishes any
 * earlier instance stored under the same class name in a static map of weak references, then
 * records itself. onDestroy drops the entry only while it still points to itself. startSingle
 * marks the outgoing intent with a flag and applies a fade transition.
 */
package com.app.booster.ui.similar_image;

import android.content.Intent;
import android.os.Bundle;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.support.StringDecoder;

/**
 * Activity of working as a Singleton, Only one instance for each class in the process.
 *
 */
public abstract class SingleActivity extends BaseActivity {
    public static final String EXTRA_LAUNCH_SINGLE =
            StringDecoder.decode("");
    public static final String EXTRA_REUSED = StringDecoder.decode("");
    /**
     * Weak references keep this map from holding destroyed activities alive; a collected entry
     * reads as null.
     */
    private static HashMap<String, WeakReference<SingleActivity>> instances = new HashMap<>();
    private final String activityKey = this.getClass().getName();
    public boolean isReused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isReused = getIntent().getBooleanExtra(EXTRA_REUSED, false);
        SingleActivity preActivity = findInstance(activityKey);
        if (preActivity != null) {
            preActivity.finish();
        }
        instances.put(activityKey, new WeakReference(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An older instance destroyed after its replacement has registered must not remove the
        // newer instance's entry.
        if (findInstance(activityKey) == this) {
            instances.remove(activityKey);
        }
    }

    public void startSingle(Intent intent, int requestCode) {
        intent.putExtra(EXTRA_LAUNCH_SINGLE, true);
        startActivityForResult(intent, requestCode);
        applyFadeTransition();
    }

    private SingleActivity findInstance(String key) {
        WeakReference<SingleActivity> weakReference = instances.get(key);
        return weakReference == null ? null : weakReference.get();
    }

    public final void applyFadeTransition() {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
