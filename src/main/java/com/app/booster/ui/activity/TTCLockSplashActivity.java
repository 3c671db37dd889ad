/*
 * Empty subclass of LockSplashActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.locksplash.LockSplashActivity;

public class TTCLockSplashActivity extends LockSplashActivity {
}
