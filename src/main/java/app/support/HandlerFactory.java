/*
 * Picks an AdSlotHandler by the request's exact runtime class, falling back to
 * AdSlotHandler.DEFAULT.
 */
package app.support;

public class HandlerFactory {

    public static AdSlotHandler createHandler(final AdSlotRequest informationSlot) {
        AdSlotHandler handler = AdSlotHandler.DEFAULT;
        // Class names are compared, so subclasses of SplashAdInfo or GeneralAdInfo get the default
        // handler.
        String name = informationSlot.getClass().getName();
        if (name.equals(SplashAdInfo.class.getName())) {
            handler = new SplashAdSlotHandler();
        } else if (name.equals(GeneralAdInfo.class.getName())) {
            handler = new GeneralAdSlotHandler();
        }
        return handler;
    }
}
