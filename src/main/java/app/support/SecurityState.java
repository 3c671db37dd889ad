package app.support;

/**
 * Outcome of the Wi-Fi security check; {@link #key} is what is stored and passed to the result page.
 */
public enum SecurityState {
    Safe("safe"),
    Unencrypted("unencrypted"),
    Unavailable("unavailable");

    public final String key;

    SecurityState(String key) {
        this.key = key;
    }

    public static SecurityState fromKey(String key) {
        for (SecurityState state : values()) {
            if (state.key.equals(key)) {
                return state;
            }
        }
        return Safe;
    }
}
