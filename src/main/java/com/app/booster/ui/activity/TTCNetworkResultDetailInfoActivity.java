/*
 * Empty subclass of NetworkResultDetailInfoActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.wifi.NetworkResultDetailInfoActivity;

public class TTCNetworkResultDetailInfoActivity extends NetworkResultDetailInfoActivity {
}
