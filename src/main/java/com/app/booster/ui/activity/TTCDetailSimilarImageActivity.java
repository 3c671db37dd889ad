/*
 * Empty subclass of DetailSimilarImageActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.similar_image.DetailSimilarImageActivity;

public class TTCDetailSimilarImageActivity extends DetailSimilarImageActivity {
}
