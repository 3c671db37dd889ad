/*
 * Empty subclass of WhiteListActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.WhiteListActivity;

public class TTCWhiteListActivity extends WhiteListActivity {
}
