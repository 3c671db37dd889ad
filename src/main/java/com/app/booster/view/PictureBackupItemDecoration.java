/*
 * Gives every cell of a RecyclerView the same inset on all four sides: 2dp rounded to whole
 * pixels, so 3px at density 1.5. Neighbouring cells therefore sit twice that apart.
 */
package com.app.booster.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cells of the picture grid.
 */
public class PictureBackupItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING_DP = 2;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int spacing = Math.round(SPACING_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
