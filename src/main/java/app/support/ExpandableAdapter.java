/*
 * Drives an expandable list of junk groups (TrashItem) whose children are the group's entries.
 * While scanning, groups have no children and show either their GroupItem size or a spinner. On
 * the result, each tick box writes into its TrashItem; syncStates then copies ticks and child
 * sizes into the caller's arrays, the list redraws and the listener refreshes the clean button.
 * The totals re-read the items on every call. Expand and collapse are recorded in the caller's
 * map.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk list of the clean screen. While scanning (showResult false) each group shows its size found so far
 * (GroupItem) or a spinner; on the result each group and entry has a tick box, and the listener hears every
 * change so the clean button can show the ticked size.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Called after each tick change so the owner can update the clean button, for example from
     * getSelectedSize.
     */
    public interface AdapterListener {
        void refreshCleanButton();
    }

    /**
     * Not final so that release can drop it.
     */
    private Context context;
    private final List<TrashItem> items;
    private final ArrayList<GroupItem> groupItems;
    /**
     * Caller's map from group position to expanded state; when null, expansion is not recorded.
     */
    private final HashMap<Integer, Boolean> expandedStates;
    private final boolean showResult;
    /**
     * Caller's list, refilled by syncStates with every child's size, group after group.
     */
    private final ArrayList<Long> childSizes;
    /**
     * Caller's tick table indexed [group][child]; syncStates writes only cells inside its bounds.
     */
    private final boolean[][] checkedStates;
    private AdapterListener listener;

    public ExpandableAdapter(Context context, List<TrashItem> items, ArrayList<GroupItem> groupItems,
                             HashMap<Integer, Boolean> expandedStates, boolean showResult,
                             ArrayList<Long> childSizes, boolean[][] checkedStates) {
        this.context = context;
        this.items = items;
        this.groupItems = groupItems;
        this.expandedStates = expandedStates;
        this.showResult = showResult;
        this.childSizes = childSizes;
        this.checkedStates = checkedStates;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /** the size of everything ticked */
    public long getSelectedSize() {
        // Adds up each group's own selected size; how a group counts its ticked children is left
        // to TrashItem.
        long total = 0;
        for (TrashItem item : items) {
            total += item.getSelectedSize();
        }
        return total;
    }

    /** the scan entries ticked */
    public List<MediaItem> getSelectedItems() {
        List<MediaItem> out = new ArrayList<>();
        for (TrashItem item : items) {
            item.collectSelected(out);
        }
        return out;
    }

    public long getTotalSize() {
        long total = 0;
        for (TrashItem item : items) {
            total += item.getSize();
        }
        return total;
    }

    /**
     * Drops the listener and the context so the adapter no longer refers to the screen; the item
     * lists stay.
     */
    public void release() {
        listener = null;
        context = null;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // While scanning, no group can expand into children.
        if (!showResult) {
            return 0;
        }
        return items.get(groupPosition).getChildren().size();
    }

    @Override
    public TrashItem getGroup(int groupPosition) {
        // Out-of-range positions give null instead of throwing, unlike getChild.
        return groupPosition >= 0 && groupPosition < items.size() ? items.get(groupPosition) : null;
    }

    @Override
    public TrashItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group into the high 32 bits and the child into the low 32: group 2, child 5
        // gives 0x0000000200000005.
        return ((long) groupPosition << 32) | childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and positions shift when items change, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        if (expandedStates != null) {
            expandedStates.put(groupPosition, true);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        if (expandedStates != null) {
            expandedStates.put(groupPosition, false);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row may be reused, so every widget below must be set on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trash_group, parent, false);
        TrashItem item = items.get(groupPosition);
        ImageView icon = view.findViewById(R.id.trash_group_icon);
        TextView title = view.findViewById(R.id.trash_group_title);
        TextView size = view.findViewById(R.id.trash_group_size);
        CheckBox check = view.findViewById(R.id.trash_group_check);
        ProgressBar progress = view.findViewById(R.id.trash_group_progress);
        icon.setImageDrawable(item.getIcon());
        title.setText(item.getTitle());
        // Detaches the old listener before setChecked. Otherwise a recycled row's listener for
        // another item would fire and tick the wrong item.
        check.setOnCheckedChangeListener(null);
        if (showResult) {
            progress.setVisibility(View.GONE);
            size.setText(SizeFormatter.format(item.getSize()));
            // Groups that are not checkable hide the box but still show their size.
            check.setVisibility(item.checkable ? View.VISIBLE : View.GONE);
            check.setChecked(item.isChecked());
            check.setOnCheckedChangeListener((button, checked) -> {
                item.setChecked(checked);
                // Runs before notifyDataSetChanged, so the caller's arrays match the items before
                // the list redraws and before the listener is told.
                syncStates();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.refreshCleanButton();
                }
            });
        } else {
            check.setVisibility(View.GONE);
            // The GroupItem is looked up by the same position; a missing one counts as still
            // scanning.
            GroupItem state = groupItems != null && groupPosition < groupItems.size() ? groupItems.get(groupPosition) : null;
            boolean scanned = state != null && state.isScanned();
            progress.setVisibility(scanned ? View.GONE : View.VISIBLE);
            // Clears the size text while scanning, since a recycled row may still show an old
            // size.
            size.setText(scanned ? SizeFormatter.format(state.getSize()) : "");
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trash_child, parent, false);
        TrashItem item = getChild(groupPosition, childPosition);
        ImageView icon = view.findViewById(R.id.trash_child_icon);
        TextView title = view.findViewById(R.id.trash_child_title);
        TextView size = view.findViewById(R.id.trash_child_size);
        CheckBox check = view.findViewById(R.id.trash_child_check);
        icon.setImageDrawable(item.getIcon());
        title.setText(item.getTitle());
        size.setText(SizeFormatter.format(item.getSize()));
        // Same detach-first order as in getGroupView, so reusing the row cannot fire the previous
        // child's listener.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isChecked());
        check.setOnCheckedChangeListener((button, checked) -> {
            item.setChecked(checked);
            syncStates();
            notifyDataSetChanged();
            if (listener != null) {
                listener.refreshCleanButton();
            }
        });
        return view;
    }

    /** keeps the caller's tick table and child sizes in step with the items */
    private void syncStates() {
        // The size list is rebuilt from scratch, so it ends with one entry per child in group
        // order.
        if (childSizes != null) {
            childSizes.clear();
        }
        for (int g = 0; g < items.size(); g++) {
            List<TrashItem> children = items.get(g).getChildren();
            for (int c = 0; c < children.size(); c++) {
                // The bounds checks let the table be smaller than the items; cells outside it are
                // not written.
                if (checkedStates != null && g < checkedStates.length && c < checkedStates[g].length) {
                    checkedStates[g][c] = children.get(c).isChecked();
                }
                if (childSizes != null) {
                    childSizes.add(children.get(c).getSize());
                }
            }
        }
    }
}
