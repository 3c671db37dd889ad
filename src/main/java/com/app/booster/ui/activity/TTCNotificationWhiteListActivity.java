/*
 * Empty subclass of NotificationWhiteListActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.NotificationWhiteListActivity;

public class TTCNotificationWhiteListActivity extends NotificationWhiteListActivity {
}
