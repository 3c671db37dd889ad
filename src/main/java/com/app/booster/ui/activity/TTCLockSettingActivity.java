/*
 * Empty subclass of LockSettingActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.locksetting.LockSettingActivity;

public class TTCLockSettingActivity extends LockSettingActivity {
}
