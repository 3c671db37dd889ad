/*
 * Shows the pictures of one SimilarGroup, passed in the intent, one at a time with previous and
 * next buttons, a position label and a tick box. onCreate reads the group and the start position,
 * closes the screen when there is no group or it has no items, wires the controls and calls show.
 * show is the only place that moves position, and it brings the label, tick box and image in line
 * with it. Ticking reaches onTicked, which updates the item in the group read from the intent and
 * broadcasts the change inside the app's package. The static helpers let the receiving page
 * register and unregister for that broadcast.
 */
package com.app.booster.ui.similar_image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;

import app.support.SelectionChange;
import app.support.SimilarGroup;
import app.support.SimilarImageItem;

/**
 * One group of similar pictures, one picture at a time (previous / next). Ticking a picture broadcasts
 * {@link #ACTION_SELECTION_CHANGED} with a {@link SelectionChange} and the group key, so the list page follows.
 */
public class DetailSimilarImageActivity extends BaseActivity {
    public static final String ACTION_SELECTION_CHANGED = "com.app.booster.action.SIMILAR_SELECTION_CHANGED";
    public static final String EXTRA_GROUP = "similar_group";
    public static final String EXTRA_POSITION = "similar_position";
    public static final String EXTRA_SELECTION = "similar_selection";
    public static final String EXTRA_GROUP_KEY = "similar_group_key";

    private SimilarGroup group;
    private int position;
    private ImageView imageView;
    private TextView indexText;
    private SmoothCheckBox checkBox;

    /**
     * Registers the receiver for exactly one action on the given context; the same receiver has to
     * be handed to unregisterReceiver later.
     */
    public static void registerActionReceiver(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Same as registerActionReceiver under a second name.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        registerActionReceiver(context, receiver, action);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so catching it makes a repeated or unmatched call do nothing.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_similar_image);
        group = (SimilarGroup) getIntent().getSerializableExtra(EXTRA_GROUP);
        // The position defaults to 0 when the extra is absent. show ignores a start position
        // outside the list, so in that case the views are not filled.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // This check has to run before any view setup, because show and onTicked index into the
        // item list.
        if (group == null || group.getItems().isEmpty()) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_text)).setText(R.string.similar_pictures);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        imageView = findViewById(R.id.iv_detail);
        indexText = findViewById(R.id.tv_index);
        checkBox = findViewById(R.id.cb_detail_select);
        // Each button asks for a neighbour position, and show drops any request past either end.
        // At the first or last picture the matching button therefore does nothing.
        findViewById(R.id.btn_prev).setOnClickListener(v -> show(position - 1));
        findViewById(R.id.btn_next).setOnClickListener(v -> show(position + 1));
        // The lambda is cast to the box's listener type, and only the new checked state is passed
        // on.
        checkBox.setOnCheckedChangeListener((SmoothCheckBox.h) (box, checked) -> onTicked(checked));
        show(position);
    }

    /**
     * Example with 3 items: show(3) returns at once and position stays at 2. show(1) sets position
     * to 1 and formats similar_detail_index with 2 and 3.
     */
    private void show(int newPosition) {
        int count = group.getItems().size();
        if (newPosition < 0 || newPosition >= count) {
            return;
        }
        position = newPosition;
        SimilarImageItem item = group.getItems().get(position);
        indexText.setText(getString(R.string.similar_detail_index, position + 1, count));
        // If setting the stored state fires the listener, onTicked sees that the item already
        // matches and sends nothing.
        checkBox.setChecked(item.isSelected());
        Glide.with(this).load(new File(item.getPath())).fitCenter().into(imageView);
    }

    private void onTicked(boolean checked) {
        SimilarImageItem item = group.getItems().get(position);
        // Returning when the state is unchanged keeps echoes from show and repeated callbacks from
        // sending duplicate broadcasts.
        if (item.isSelected() == checked) {
            return;
        }
        item.setSelected(checked);
        Intent intent = new Intent(ACTION_SELECTION_CHANGED);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_SELECTION, new SelectionChange(item.getPath(), checked));
        // The group key travels with the path so the list page can tell which group the changed
        // picture belongs to.
        intent.putExtra(EXTRA_GROUP_KEY, group.getKey());
        sendBroadcast(intent);
    }
}
