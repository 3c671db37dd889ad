/*
 * Empty subclass of ImageRecoveryActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.imageRecovery.ImageRecoveryActivity;

public class TTCImageRecoveryActivity extends ImageRecoveryActivity {
}
