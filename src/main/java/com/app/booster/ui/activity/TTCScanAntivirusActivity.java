/*
 * Empty subclass of ScanAntivirusActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.antivirus.ScanAntivirusActivity;

public class TTCScanAntivirusActivity extends ScanAntivirusActivity {
}
