/*
 * Empty subclass of BatterySaverActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.BatterySaverActivity;

public class TTCBatterySaverActivity extends BatterySaverActivity {
}
