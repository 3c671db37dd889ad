/*
 * Loads a splash ad by turning the request into the SDK's slot form and handing it to the SDK ad
 * factory.
 */
package app.support;

import android.content.Context;

import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;

/** 开屏广告加载：按请求的全屏尺寸加载 */
public class SplashAdLoader implements AdLoader {

    @Override
    public void load(Context context, AdSlotRequest request, FunAdLoadListener listener) {
        FunAdSdk.getAdFactory().loadAd(context, request.toFunAdSlot(), listener);
    }
}
