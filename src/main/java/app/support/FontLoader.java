/*
 * Builds the lock-screen clock typeface from the platform default family in the given style, for
 * example Typeface.BOLD.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 锁屏时钟字体
 */
public class FontLoader {
    public static Typeface load(Context context, int style) {
        return Typeface.create(Typeface.DEFAULT, style);
    }
}
