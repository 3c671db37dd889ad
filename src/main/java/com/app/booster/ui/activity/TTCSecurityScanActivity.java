/*
 * Empty subclass of SecurityScanActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.wifi.SecurityScanActivity;

public class TTCSecurityScanActivity extends SecurityScanActivity {
}
