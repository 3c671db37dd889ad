/*
 * Empty subclass of LockerTransBaseActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import app.support.LockerTransBaseActivity;

public class TTCLockerTransActivity extends LockerTransBaseActivity {
}
