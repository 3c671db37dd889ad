/*
 * RecyclerView adapter that shows one app icon for each drawable in a list the caller supplies.
 * The list is kept as given, so the caller's later changes show after a notify call, and a null
 * list shows no items.
 */
package com.app.booster.ui.antivirus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.List;

/**
 * Grid of the icons of the apps being scanned.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.IconViewHolder> {
    private final Context context;
    private final List<Drawable> icons;

    public AppAdapter(Context context, List<Drawable> icons) {
        this.context = context;
        this.icons = icons;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.item_antivirus_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        holder.icon.setImageDrawable(icons.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return icons == null ? 0 : icons.size();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found once per holder, so binding only swaps the drawable.
            icon = itemView.findViewById(R.id.iv_app_icon);
        }
    }
}
