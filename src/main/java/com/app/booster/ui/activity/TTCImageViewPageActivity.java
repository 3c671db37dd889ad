/*
 * Empty subclass of ImageViewPageActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.similar_image.ImageViewPageActivity;

public class TTCImageViewPageActivity extends ImageViewPageActivity {
}
