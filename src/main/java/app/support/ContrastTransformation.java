/*
 * Glide transformation that applies a GPUImage contrast filter set to a single contrast value.
 * That value also feeds the disk cache key, equals and hashCode, so instances with the same
 * contrast are treated as the same transformation.
 */
package app.support;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class ContrastTransformation extends GpuFilterTransformation {
    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation." + VERSION;

    private float contrast;

    public ContrastTransformation() {
        this(1.0f);
    }

    public ContrastTransformation(float contrast) {
        super(new GPUImageContrastFilter());
        this.contrast = contrast;
        ((GPUImageContrastFilter) getFilter()).setContrast(contrast);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the float's string form; for example, contrast 1.5f appends
        // "1.5". Changing ID or VERSION therefore stops earlier cached results from matching.
        messageDigest.update((ID + contrast).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContrastTransformation && ((ContrastTransformation) o).contrast == contrast;
    }

    @Override
    public int hashCode() {
        // Truncates contrast times 10, so 1.5f and 1.55f both add 15. Instances with equal
        // contrast still hash alike, as equals requires.
        return -306633601 + (int) (contrast * 10);
    }

    @Override
    public String toString() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }
}
