/*
 * Strategy that shows an already loaded ad for a slot request and returns whether it was shown;
 * DEFAULT is the fallback that reports an error instead.
 */
package app.support;

import android.app.Activity;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunAdInteractionListener;

/** 按请求类型展示已加载的广告；DEFAULT 用于不认识的请求，直接报错。 */
public interface AdSlotHandler {

    /** @return 是否已展示 */
    boolean show(Activity activity, ViewGroup container, AdSlotRequest request, FunAdInteractionListener listener);

    /**
     * Passes the slot id to onAdError, or null when the request is null, and reports not shown.
     */
    AdSlotHandler DEFAULT = (activity, container, request, listener) -> {
        if (listener != null) {
            listener.onAdError(request == null ? null : request.getSlotId());
        }
        return false;
    };
}
