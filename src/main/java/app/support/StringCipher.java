package app.support;

/** Hidden strings: the first commit's literals are kept hidden, so decode/decrypt hand back their argument. */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }
}
