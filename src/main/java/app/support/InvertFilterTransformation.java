/*
 * Inverts image colours through the GPU colour-invert filter, with identity methods that make
 * every instance interchangeable for Glide caching.
 */
package app.support;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * 颜色反转效果转换
 */
public class InvertFilterTransformation extends GpuFilterTransformation {
    private static final int version = 1;
    private static final String transformationId = "jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation.1";

    public InvertFilterTransformation() {
        super(new GPUImageColorInvertFilter());
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, which matches the constant hashCode.
        return o instanceof InvertFilterTransformation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only this fixed identifier feeds the disk cache key, so editing it invalidates results
        // cached earlier.
        messageDigest.update(transformationId.getBytes(Key.CHARSET));
    }

    @Override
    public int hashCode() {
        return 2014901395;
    }

    @Override
    public String toString() {
        return "InvertFilterTransformation()";
    }
}
