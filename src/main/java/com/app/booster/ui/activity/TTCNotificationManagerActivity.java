/*
 * Empty subclass of NotificationManagerActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.NotificationManagerActivity;

public class TTCNotificationManagerActivity extends NotificationManagerActivity {
}
