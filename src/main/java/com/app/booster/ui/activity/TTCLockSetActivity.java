/*
 * Empty subclass of LockSetActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.lockset.LockSetActivity;

public class TTCLockSetActivity extends LockSetActivity {
}
