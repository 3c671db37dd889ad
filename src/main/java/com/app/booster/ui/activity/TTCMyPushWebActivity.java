/*
 * Empty subclass of MyPushWebActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.MyPushWebActivity;

public class TTCMyPushWebActivity extends MyPushWebActivity {
}
