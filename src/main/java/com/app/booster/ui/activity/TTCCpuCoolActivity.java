/*
 * Empty subclass of CpuCoolActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.CpuCoolActivity;

public class TTCCpuCoolActivity extends CpuCoolActivity {
}
