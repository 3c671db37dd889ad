/*
 * Empty subclass of MyDeviceStatusActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.MyDeviceStatusActivity;

public class TTCMyDeviceStatusActivity extends MyDeviceStatusActivity {
}
