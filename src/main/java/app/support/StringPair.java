/*
 * Immutable pair of strings, such as a label and its value; toString joins them as first=second.
 */
package app.support;

/** 一对字符串（标签与值） */
public class StringPair {

    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return first + "=" + second;
    }
}
