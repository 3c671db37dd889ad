/*
 * Empty subclass of WebViewActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.WebViewActivity;

public class TTCWebViewActivity extends WebViewActivity {
}
