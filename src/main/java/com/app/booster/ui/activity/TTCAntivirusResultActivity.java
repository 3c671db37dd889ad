/*
 * Empty subclass of AntivirusResultActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.antivirus.AntivirusResultActivity;

public class TTCAntivirusResultActivity extends AntivirusResultActivity {
}
