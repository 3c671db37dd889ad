/*
 * Turns an AdSlotRequest into a FunAdSlot and hands it to the Fun ad SDK's ad factory, which
 * reports the outcome to the given listener.
 */
package app.support;

import android.content.Context;

import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;

/** 信息流原生广告加载：宽度按请求，高度自适应 */
public class NativeAdLoader implements AdLoader {

    @Override
    public void load(Context context, AdSlotRequest request, FunAdLoadListener listener) {
        // The request's height is not used here; express height 0 is what the class doc calls
        // adaptive height.
        FunAdSlot slot = new FunAdSlot.Builder().setSid(request.getSlotId())
                .setExpressWidth(request.getWidth()).setExpressHeight(0).build();
        FunAdSdk.getAdFactory().loadAd(context, slot, listener);
    }
}
