/*
 * Empty subclass of NotificationCleanActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.NotificationCleanActivity;

public class TTCNotificationCleanActivity extends NotificationCleanActivity {
}
