/*
 * Empty subclass of LockAppSearchActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.LockAppSearchActivity;

public class TTCLockAppSearchActivity extends LockAppSearchActivity {
}
