package app.support;

public class CharUtils extends ms0 {
    public static final boolean isSameChar(final char a, final char b) {
        return a == b;
    }
}
