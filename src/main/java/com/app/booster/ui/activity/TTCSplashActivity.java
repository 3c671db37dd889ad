/*
 * Empty subclass of SplashActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.SplashActivity;

public class TTCSplashActivity extends SplashActivity {
}
