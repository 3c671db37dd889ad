package app.support;

/** Hidden strings: the first commit's literals are kept hidden, so a decode hands back its argument. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
