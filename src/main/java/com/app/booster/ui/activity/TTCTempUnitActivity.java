/*
 * Empty subclass of TempUnitActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.TempUnitActivity;

public class TTCTempUnitActivity extends TempUnitActivity {
}
