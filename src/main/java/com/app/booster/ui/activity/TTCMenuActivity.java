/*
 * Empty subclass of MenuActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.MenuActivity;

public class TTCMenuActivity extends MenuActivity {
}
