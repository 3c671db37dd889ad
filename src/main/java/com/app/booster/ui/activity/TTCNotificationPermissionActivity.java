/*
 * Empty subclass of NotificationPermissionActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.NotificationPermissionActivity;

public class TTCNotificationPermissionActivity extends NotificationPermissionActivity {
}
