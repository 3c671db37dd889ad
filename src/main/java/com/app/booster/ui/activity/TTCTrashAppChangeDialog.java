/*
 * Empty subclass of TrashAppChangeDialog; adds no members and inherits all behavior.
 */
package com.app.booster.ui.activity;

import com.app.booster.ui.TrashAppChangeDialog;

public class TTCTrashAppChangeDialog extends TrashAppChangeDialog {
}
