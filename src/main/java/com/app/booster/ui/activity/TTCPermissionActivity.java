/*
 * Empty subclass of PermissionActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.PermissionActivity;

public class TTCPermissionActivity extends PermissionActivity {
}
