/*
 * Builds and shows an AlertDialog for one app entry, called as create, then setEntry, then show.
 * The title is the entry's key, or the package name when the key is empty. The open button
 * resolves the package's launch intent, falls back to a store link, and shows a toast when no
 * activity can take it.
 */
package app.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * Home's event popup: presents one promoted app entry of the server's app list. "Open" starts the app when it is
 * installed, else its store page; "Close" dismisses.
 */
public class EventPopupBuilder {
    private final Context context;
    private AppListResponse.AppEntry entry;

    private EventPopupBuilder(Context context) {
        this.context = context;
    }

    public static EventPopupBuilder create(Context context) {
        return new EventPopupBuilder(context);
    }

    public EventPopupBuilder setEntry(AppListResponse.AppEntry entry) {
        this.entry = entry;
        return this;
    }

    /** Shows the popup; does nothing without an entry naming a package. */
    public AlertDialog show() {
        // Returns null instead of a dialog when the context, the entry or its package name is
        // missing, so callers must check the result.
        if (context == null || entry == null || TextUtils.isEmpty(entry.getPackageName())) {
            return null;
        }
        final String packageName = entry.getPackageName();
        String name = TextUtils.isEmpty(entry.getKey()) ? packageName : entry.getKey();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(R.string.event_popup_message)
                .setPositiveButton(R.string.event_popup_open, (d, which) -> open(packageName))
                .setNegativeButton(R.string.exit_close, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void open(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Starting an activity from a context that is not an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context.getString(R.string.event_popup_no_store));
        }
    }
}
