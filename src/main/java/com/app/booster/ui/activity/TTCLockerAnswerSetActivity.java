/*
 * Empty subclass of LockerAnswerSetActivity; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.module.locker.LockerAnswerSetActivity;

public class TTCLockerAnswerSetActivity extends LockerAnswerSetActivity {
}
