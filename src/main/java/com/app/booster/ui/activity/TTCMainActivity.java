/*
 * Empty subclass of MainActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.MainActivity;

public class TTCMainActivity extends MainActivity {
}
