/*
 * Binds a list of ScanItem rows to a RecyclerView, one row each. A row shows the item name and a
 * spinner while the item is unfinished. Once it is finished, the spinner is swapped for a risk or
 * safe icon. The list is held by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.app.booster.ui.antivirus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.support.ScanItem;

public class PrivacyAdapter extends RecyclerView.Adapter<PrivacyAdapter.PrivacyViewHolder> {
    private Context context;
    /**
     * Not copied; getItemCount and binding read this same list, and a null list fails on the first
     * call.
     */
    private List<ScanItem> items;

    public PrivacyAdapter(Context context, List<ScanItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull PrivacyViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).name);
        // The spinner and the icon are always shown opposite each other, with finished deciding
        // which.
        holder.progressBar.setVisibility(items.get(position).finished ? View.GONE : View.VISIBLE);

        // Both branches set visibility, because recycled holders keep the state of the last row
        // they showed.
        if (items.get(position).finished) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            if (items.get(position).risky) {
                holder.stateIcon.setImageResource(R.drawable.icon_antivirus_risk);
            } else {
                holder.stateIcon.setImageResource(R.drawable.checkable_safe);
            }
        } else {
            holder.stateIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @NotNull
    @Override
    public PrivacyViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new PrivacyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_privacy_scan, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per holder, so binding avoids repeated findViewById calls.
     */
    public static class PrivacyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView stateIcon;
        public ProgressBar progressBar;

        public PrivacyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tv_name);
            this.stateIcon = itemView.findViewById(R.id.iv_state);
            this.progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
