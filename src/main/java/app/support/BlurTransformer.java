/*
 * Blurs a bitmap cheaply in pure Java. It downsamples by SAMPLING, then runs three rounds of a
 * horizontal and a vertical running-sum box blur over an ARGB int array. It writes the pixels back
 * into the small mutable copy and returns that copy, leaving the source unchanged. The context is
 * kept as the application context when one exists.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: the picture is scaled down, blurred with three box-blur passes (close to a Gaussian
 * blur of the given radius) and handed back at the scaled size (it is shown stretched, as a background).
 */
public class BlurTransformer {
    private static final int SAMPLING = 4;
    private static final int MAX_RADIUS = 25;

    private final Context context;

    public BlurTransformer(Context context) {
        // Prefers the application context so an Activity passed in is not kept alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Bitmap blur(int radius, Bitmap source) {
        if (source == null) {
            throw new IllegalArgumentException("no bitmap to blur");
        }
        // The radius is clamped to 1..25 and then divided by the sampling factor, because the blur
        // runs on the downsampled image. For example, radius 10 gives 10/4 = 2, so each pass
        // averages 5 pixels; radius 3 gives 0, which is raised to 1 below.
        int r = Math.max(1, Math.min(MAX_RADIUS, radius)) / SAMPLING;
        int w = Math.max(1, source.getWidth() / SAMPLING);
        int h = Math.max(1, source.getHeight() / SAMPLING);
        // copy() gives an ARGB_8888 mutable bitmap, which setPixels at the end needs.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (r < 1) {
            r = 1;
        }
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The two arrays alternate roles: horizontal writes pixels into tmp, vertical writes tmp
        // back into pixels, so after every round the result sits in pixels.
        int[] tmp = new int[w * h];
        // Repeating a box blur three times makes its weighting close to a Gaussian's.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, tmp, w, h, r);
            boxBlurVertical(tmp, pixels, w, h, r);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        // Each channel keeps a running sum over a window of 2r+1 pixels. The window is filled once
        // per row, then slides by removing one pixel and adding one. This costs O(w) per row
        // whatever the radius.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Indices past the edges are clamped, so border pixels are repeated to fill the
                // window.
                int p = in[row + clamp(i, w)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Each channel's average is at most 255, so shifting and ORing rebuilds a valid
                // ARGB int.
                out[row + x] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * The column-wise counterpart of the horizontal pass, stepping through the array by w.
     */
    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int x = 0; x < w; x++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, h) * w + x];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
                int pOut = in[clamp(y - r, h) * w + x];
                int pIn = in[clamp(y + r + 1, h) * w + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * Pins an index to 0..size-1.
     */
    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
