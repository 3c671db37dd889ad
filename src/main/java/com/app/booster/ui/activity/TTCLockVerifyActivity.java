/*
 * Empty subclass of LockVerifyActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.lockverify.LockVerifyActivity;

public class TTCLockVerifyActivity extends LockVerifyActivity {
}
