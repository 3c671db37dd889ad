/*
 * Shows the pictures in a grid and keeps each picture's tick on its own PictureItem.
 * publishSelection rebuilds the published set of selected paths from those items. It runs after
 * new data, after a clear, after each tick, and after a bind with payloads. The allSelected field
 * remembers the last state, so the listener hears only when "all selected" flips.
 */
package com.app.booster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.ui.activity.TTCImageViewPageActivity;
import com.app.booster.ui.similar_image.ImageViewPageActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.support.PictureItem;

/**
 * Grid of the pictures found by the picture recovery scan. A tap on the tick box (de)selects a picture, a tap on
 * the picture opens it in the viewer. The paths of the selected pictures are published through
 * {@link #getSelectedItems()}; {@link OnSelectListener#onAllSelectedChanged} tells when "all selected" flips.
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {
    private final String source;
    private final List<PictureItem> items = new ArrayList<>();
    /**
     * Starts with an empty set, so observers see a non-null value before any data. Each publish
     * replaces the set rather than changing it.
     */
    private final MutableLiveData<HashSet<String>> selectedItems = new MutableLiveData<>(new HashSet<>());
    private OnSelectListener onSelectListener;
    private boolean allSelected;

    public interface OnSelectListener {
        void onAllSelectedChanged(boolean allSelected);
    }

    public PicAdapter(String source) {
        this.source = source;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setData(List<PictureItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
        // New items may arrive already ticked, so the set and the all-selected state are
        // recomputed here too.
        publishSelection();
    }

    public List<PictureItem> getData() {
        return items;
    }

    public void clearSelection() {
        for (PictureItem item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
        publishSelection();
    }

    public LiveData<HashSet<String>> getSelectedItems() {
        return selectedItems;
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_picture_backup, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
        PictureItem item = items.get(position);
        Glide.with(holder.picture).load(new File(item.path)).centerCrop().into(holder.picture);
        // A recycled holder still carries the listener for its previous item; without this,
        // setChecked would write this tick into that item and publish it.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isSelected());
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            item.setSelected(checked);
            publishSelection();
        });
        // The position is read at tap time because the bound position can be stale. It may be -1
        // once the row is removed, and openViewer rejects that.
        holder.picture.setOnClickListener(v -> openViewer(v.getContext(), holder.getAdapterPosition()));
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
        // Any payload rebinds the whole row and then republishes, so the set matches ticks that
        // were changed in the viewer.
        if (!payloads.isEmpty()) {
            // the selection was changed elsewhere (picture viewer)
            publishSelection();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void openViewer(Context context, int position) {
        // This guards against a stale or missing adapter position from the tap handler.
        if (position < 0 || position >= items.size()) {
            return;
        }
        PictureItem item = items.get(position);
        Intent intent = new Intent(context, TTCImageViewPageActivity.class);
        intent.putExtra(ImageViewPageActivity.EXTRA_PATH, item.path);
        intent.putExtra(ImageViewPageActivity.EXTRA_INDEX, position);
        // The viewer gets the current tick with the path and index, so it can show the same state.
        intent.putExtra(ImageViewPageActivity.EXTRA_SELECTED, item.isSelected());
        intent.putExtra(ImageViewPageActivity.EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    private void publishSelection() {
        HashSet<String> selected = new HashSet<>();
        for (PictureItem item : items) {
            if (item.isSelected()) {
                selected.add(item.path);
            }
        }
        // LiveData.setValue must run on the main thread, so every caller of publishSelection must
        // be on it too.
        selectedItems.setValue(selected);
        // With 3 items and 3 selected this is true. An empty grid never counts as all selected.
        // Items that share a path count once in the set, so a grid with such items never reaches
        // true.
        boolean all = !items.isEmpty() && selected.size() == items.size();
        // The listener fires only on a change, so ticking a second picture of ten does not notify
        // it.
        if (all != allSelected) {
            allSelected = all;
            if (onSelectListener != null) {
                onSelectListener.onAllSelectedChanged(all);
            }
        }
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView picture;
        public final CheckBox check;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            check = itemView.findViewById(R.id.cb_select);
        }
    }
}
