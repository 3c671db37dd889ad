/*
 * Binds each SimilarGroup to a list row whose title combines the picture count and formatted total
 * size, and whose picture strip is rebuilt from one inflated cell per item on every bind. The
 * group list is held without copying, so the selection flags written from the tick boxes land on
 * the caller's own SimilarImageItem objects. Each cell loads its file through Glide and captures
 * its item and index for its tap and tick handlers.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.ui.activity.TTCDetailSimilarImageActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;

/**
 * The list of similar-picture groups: per group a header (count and size) and a row of its pictures, each with a
 * tick box. Ticking changes the picture's selection and tells {@code checkListener}; a tap on a picture opens the
 * group's detail page at that picture.
 */
public class SimilarImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SimilarGroup> groups;
    private final SmoothCheckBox.h checkListener;

    public SimilarImageAdapter(Context context, ArrayList<SimilarGroup> groups, SmoothCheckBox.h checkListener) {
        this.context = context;
        this.groups = groups;
        this.checkListener = checkListener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public SimilarGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout, but its picture cells are thrown away below and
        // rebuilt.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_similar_group, parent, false);
        SimilarGroup group = groups.get(position);
        TextView title = view.findViewById(R.id.tv_group_title);
        title.setText(context.getString(R.string.similar_group_title, group.getItems().size(),
                ByteFormatter.getInstance().format(group.getTotalSize())));
        LinearLayout row = view.findViewById(R.id.ll_group_images);
        // Clearing the strip first keeps cells of a previously bound group out of a recycled row.
        row.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < group.getItems().size(); i++) {
            final SimilarImageItem item = group.getItems().get(i);
            final int index = i;
            View cell = inflater.inflate(R.layout.item_similar_image, row, false);
            ImageView image = cell.findViewById(R.id.iv_similar_image);
            Glide.with(context).load(new File(item.getPath())).centerCrop().into(image);
            image.setOnClickListener(v -> openDetail(group, index));
            SmoothCheckBox check = cell.findViewById(R.id.cb_similar_select);
            // Detaching the listener first means any callback setChecked might fire while
            // restoring the stored state reaches no one.
            check.setOnCheckedChangeListener((SmoothCheckBox.h) null);
            check.setChecked(item.isSelected());
            // The lambda captures this cell's item, so ticking writes the flag on the same object
            // the group's list holds before checkListener hears of it.
            check.setOnCheckedChangeListener((SmoothCheckBox.h) (box, checked) -> {
                item.setSelected(checked);
                if (checkListener != null) {
                    checkListener.a(box, checked);
                }
            });
            row.addView(cell);
        }
        return view;
    }

    private void openDetail(SimilarGroup group, int index) {
        Intent intent = new Intent(context, TTCDetailSimilarImageActivity.class);
        // The whole group, its items' selection flags included, goes along as a Serializable extra
        // together with the tapped index.
        intent.putExtra(DetailSimilarImageActivity.EXTRA_GROUP, group);
        intent.putExtra(DetailSimilarImageActivity.EXTRA_POSITION, index);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
