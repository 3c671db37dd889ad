/*
 * Process-wide singleton that caches a reading from the TemperatureProvider obtained from
 * ComponentRegistry. getTemperature returns the cached value, which is 37.0 before any refresh,
 * while refreshTemperature and getCurrentTemperature fetch a new reading. A reading below 0.1 is
 * replaced with a random value in [30, 40).
 */
package app.support;

public class TemperatureManager {

    private static TemperatureManager instance = null;

    private double temperature = 37.0;
    private TemperatureProvider config;


    private static final String TAG = StringDecoder.decode("");

    private TemperatureManager() {
        config = (TemperatureProvider) ComponentRegistry.getInstance().get(TemperatureProvider.class);
    }

    public static TemperatureManager getInstance() {
        if (instance == null) {
            synchronized (TemperatureManager.class) {
                if (instance == null) {
                    instance = new TemperatureManager();
                }
            }
        }
        return instance;
    }

    public double getTemperature() {
        return temperature;
    }

    public void refreshTemperature() {
        config.refresh();
        temperature = config.getTemperature();
        // For example, a provider reading of 0 with Math.random returning 0.25 stores 30 + 2.5 =
        // 32.5.
        if (temperature < 0.1f) {
            temperature = 30 + Math.random() * 10;
        }
    }

    /** reads the temperature now and returns it */
    public double getCurrentTemperature() {
        refreshTemperature();
        return temperature;
    }
}
