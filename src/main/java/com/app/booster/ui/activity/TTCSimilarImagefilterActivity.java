/*
 * Empty subclass of SimilarImagefilterActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.similar_image.SimilarImagefilterActivity;

public class TTCSimilarImagefilterActivity extends SimilarImagefilterActivity {
}
