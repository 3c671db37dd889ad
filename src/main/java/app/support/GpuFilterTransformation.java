/*
 * Abstract base for Glide transformations that apply one GPUImage filter, given at construction,
 * to each incoming bitmap. A subclass only supplies the filter.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A Glide transformation that runs a GPUImage filter over the bitmap.
 */
public abstract class GpuFilterTransformation extends BaseBitmapTransform {
    /**
     * The same filter instance is used by every transform call on this object.
     */
    private final GPUImageFilter filter;

    public GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                            int outWidth, int outHeight) {
        // A new GPUImage is made on each call, and the filtered result comes back as a new bitmap.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(toTransform);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }
}
