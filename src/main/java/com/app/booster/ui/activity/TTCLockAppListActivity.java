/*
 * Empty subclass of LockAppListActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.LockAppListActivity;

public class TTCLockAppListActivity extends LockAppListActivity {
}
