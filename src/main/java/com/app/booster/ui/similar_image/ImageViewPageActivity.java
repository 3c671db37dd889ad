/*
 * Shows one picture, given by a path in the intent, loaded through Glide with fitCenter, and uses
 * the file name as the title. The tick box starts from the selected extra. Each later change
 * broadcasts, inside the app's package only, an ImageWrapper that carries the index, the path and
 * the new state.
 */
package com.app.booster.ui.similar_image;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;

import app.support.ImageWrapper;

/**
 * Shows one picture full screen with a tick box. Changing the tick broadcasts {@link #ACTION_IMAGE_SELECTED} with an
 * {@link ImageWrapper} (the picture's index in the list and its new state).
 */
public class ImageViewPageActivity extends BaseActivity {
    public static final String ACTION_IMAGE_SELECTED = "com.app.booster.action.IMAGE_SELECTED";
    public static final String EXTRA_PATH = "image_path";
    public static final String EXTRA_INDEX = "image_index";
    public static final String EXTRA_SELECTED = "image_selected";
    public static final String EXTRA_SOURCE = "image_source";
    public static final String EXTRA_WRAPPER = "image_wrapper";

    private String path;
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_page);
        Intent intent = getIntent();
        path = intent.getStringExtra(EXTRA_PATH);
        // The index defaults to -1 when the extra is absent and is sent unchanged in every
        // broadcast, so receivers can get -1.
        index = intent.getIntExtra(EXTRA_INDEX, -1);
        // Without a path there is nothing to load or name, so the screen closes before any view is
        // touched.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(new File(path).getName());
        ImageView imageView = findViewById(R.id.iv_page_image);
        Glide.with(this).load(new File(path)).fitCenter().into(imageView);
        CheckBox select = findViewById(R.id.cb_page_select);
        // The initial state is set before the listener is attached, so opening the screen sends no
        // broadcast.
        select.setChecked(intent.getBooleanExtra(EXTRA_SELECTED, false));
        // There is no unchanged-state check here, so each listener call sends one broadcast.
        select.setOnCheckedChangeListener((button, checked) -> {
            Intent result = new Intent(ACTION_IMAGE_SELECTED);
            result.setPackage(getPackageName());
            result.putExtra(EXTRA_WRAPPER, new ImageWrapper(index, path, checked));
            sendBroadcast(result);
        });
    }
}
