/*
 * Empty subclass of PermissionProxyActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.utils.SettingsPermissionHelper.PermissionProxyActivity;

public class TTCRelayActivity extends PermissionProxyActivity {
}
