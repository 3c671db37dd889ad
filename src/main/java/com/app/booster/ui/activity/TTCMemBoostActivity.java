/*
 * Empty subclass of MemBoostActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.MemBoostActivity;

public class TTCMemBoostActivity extends MemBoostActivity {
}
