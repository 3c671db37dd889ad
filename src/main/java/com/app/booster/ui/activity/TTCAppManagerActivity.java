/*
 * Empty subclass of AppManagerActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.AppManagerActivity;

public class TTCAppManagerActivity extends AppManagerActivity {
}
