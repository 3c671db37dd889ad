/*
 * Empty subclass of AppLockPasswordActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.assist.AppLockPasswordActivity;

public class TTCAppLockPasswordActivity extends AppLockPasswordActivity {
}
