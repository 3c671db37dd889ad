/*
 * Empty subclass of GuideDialogActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.GuideDialogActivity;

public class TTCGuideDialogActivity extends GuideDialogActivity {
}
