/*
 * Empty subclass of CleanActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.CleanActivity;

public class TTCCleanActivity extends CleanActivity {
}
