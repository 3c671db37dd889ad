/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had: no network, no downloads. */
package com.qq.e.comm.managers;

import android.util.Log;

public final class GDTAdSdk {

    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    /** Called when the install/open prompt closes; the argument is the prompt's state. */
    public interface OnDialogDismissListener {
        void onDismiss(int state);
    }

    public static final class GDTAdManager {

        /**
         * Shows the "open or install the app you downloaded" prompt when an ad download is pending and returns 1;
         * the stand-in downloads nothing, so there is never a prompt: returns 0 and the listener is not called.
         */
        public int showOpenOrInstallAppDialog(OnDialogDismissListener listener) {
            Log.d("GDTAdSdk", "showOpenOrInstallAppDialog: nothing pending");
            return 0;
        }
    }
}
