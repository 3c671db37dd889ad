/*
 * Shows a splash ad in the given container after removing its old views, returning the SDK's
 * result.
 */
package app.support;

import android.app.Activity;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdSdk;

/** 开屏：铺满给定容器展示 */
public class SplashAdSlotHandler implements AdSlotHandler {

    @Override
    public boolean show(Activity activity, ViewGroup container, AdSlotRequest request, FunAdInteractionListener listener) {
        // With no container, the listener gets an error for the slot id and false is returned.
        if (container == null) {
            if (listener != null) {
                listener.onAdError(request.getSlotId());
            }
            return false;
        }
        container.removeAllViews();
        return FunAdSdk.getAdFactory().showAd(activity, container, request.getSlotId(), listener);
    }
}
