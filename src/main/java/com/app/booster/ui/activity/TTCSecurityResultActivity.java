/*
 * Empty subclass of SecurityResultActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.wifi.SecurityResultActivity;

public class TTCSecurityResultActivity extends SecurityResultActivity {
}
