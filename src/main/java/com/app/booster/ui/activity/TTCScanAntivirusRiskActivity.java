/*
 * Empty subclass of ScanAntivirusRiskActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.antivirus.ScanAntivirusRiskActivity;

public class TTCScanAntivirusRiskActivity extends ScanAntivirusRiskActivity {
}
