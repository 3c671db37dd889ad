/*
 * Inflates one item_lock_app row against the list's parent and keeps its five views. bind fills
 * them from an AppEntry each time the row is reused for another app.
 */
package com.app.booster.module.locker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import app.support.AppEntry;

/** One app row (item_lock_app) of the lock screens' app lists: icon, name, system and suggestion marks, lock state. */
public class LockAppHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final TextView system;
    public final TextView suggestion;
    public final ImageView lock;

    public LockAppHolder(ViewGroup parent) {
        // Inflated with the parent for layout params but not attached, because RecyclerView adds
        // the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_app, parent, false));
        icon = itemView.findViewById(R.id.iv_app_icon);
        name = itemView.findViewById(R.id.tv_app_name);
        system = itemView.findViewById(R.id.tv_is_system_app);
        suggestion = itemView.findViewById(R.id.tv_suggestion);
        lock = itemView.findViewById(R.id.iv_lock);
    }

    public void bind(AppEntry app) {
        icon.setImageDrawable(app.icon);
        name.setText(app.appName);
        // For apps that are not system apps the mark is set to empty text, so a reused row does
        // not keep an old label.
        system.setText(app.isSystemApp ? itemView.getContext().getString(R.string.lock_system_app) : "");
        // GONE rather than INVISIBLE, so the mark takes no space when the app is not suggested.
        suggestion.setVisibility(app.isSuggested ? View.VISIBLE : View.GONE);
        lock.setImageResource(app.isLocked ? R.drawable.icon_lock_app : R.drawable.icon_unlock_app);
    }
}
