/*
 * Empty subclass of AboutActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.AboutActivity;

public class TTCAboutActivity extends AboutActivity {
}
