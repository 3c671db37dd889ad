/*
 * Empty subclass of PushTestBaseActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import app.support.PushTestBaseActivity;

public class TTCMipushTestActivity extends PushTestBaseActivity {
}
