/*
 * Maps a slot request to a new ad loader by its exact runtime class name, so a subclass of
 * SplashAdInfo or NativeAdInfo falls through to AdLoader.EMPTY.
 */
package app.support;

public class AdTypeResolver {

    public static AdLoader resolveType(AdSlotRequest adSlot) {
        AdLoader adType = AdLoader.EMPTY; //default
        final String name = adSlot.getClass().getName();
        if (name.equals(SplashAdInfo.class.getName())) {
            adType = new SplashAdLoader();
        }
        else if (name.equals(NativeAdInfo.class.getName())) {
            adType = new NativeAdLoader();
        }

        return adType;
    }
}
