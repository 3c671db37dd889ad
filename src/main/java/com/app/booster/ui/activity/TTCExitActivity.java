/*
 * Empty subclass of ExitActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.ExitActivity;

public class TTCExitActivity extends ExitActivity {
}
