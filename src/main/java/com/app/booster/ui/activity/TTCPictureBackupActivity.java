/*
 * Empty subclass of PictureBackupActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.imageRecovery.PictureBackupActivity;

public class TTCPictureBackupActivity extends PictureBackupActivity {
}
