/*
 * Contract for loading one slot request and reporting to a FunAdLoadListener, plus a fallback
 * loader.
 */
package app.support;

import android.content.Context;

import com.fun.ad.sdk.FunAdLoadListener;

/** 按请求类型加载广告；EMPTY 用于不认识的请求，直接报错。 */
public interface AdLoader {

    void load(Context context, AdSlotRequest request, FunAdLoadListener listener);

    /**
     * Accepts a null listener or request; with a null request, onError gets a null slot id.
     */
    AdLoader EMPTY = (context, request, listener) -> {
        if (listener != null) {
            listener.onError(request == null ? null : request.getSlotId());
        }
    };
}
