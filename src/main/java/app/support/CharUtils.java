/*
 * Holds a static helper that compares two chars for exact equality.
 */
package app.support;

public class CharUtils {
    public static final boolean isSameChar(final char a, final char b) {
        return a == b;
    }
}
