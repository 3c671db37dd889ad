/*
 * Adapts Glide's resource-level Transformation into a simpler bitmap hook. The final transform
 * checks the requested size, replaces SIZE_ORIGINAL with the bitmap's own dimensions, takes
 * Glide's shared bitmap pool and calls the abstract bitmap transform with the application context.
 * It then wraps the result back into a pooled resource.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Base of the app's Glide bitmap transformations: works out the target size and hands the bitmap and Glide's
 * bitmap pool to {@link #transform(Context, BitmapPool, Bitmap, int, int)}.
 */
public abstract class BaseBitmapTransform implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                            int outWidth, int outHeight) {
        // Each side must be positive or Target.SIZE_ORIGINAL. Zero or any other negative value is
        // rejected before the bitmap or pool is used.
        if (!(outWidth > 0 || outWidth == Target.SIZE_ORIGINAL)
                || !(outHeight > 0 || outHeight == Target.SIZE_ORIGINAL)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth
                    + " or height: " + outHeight);
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // For example, a 400x300 bitmap requested at SIZE_ORIGINAL x 100 is handed to the subclass
        // as 400x100.
        int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);
        // If the subclass returns the input bitmap itself, the incoming resource is reused rather
        // than wrapped a second time.
        if (toTransform.equals(transformed)) {
            return resource;
        }
        return BitmapResource.obtain(transformed, pool);
    }

    public abstract Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                                     @NonNull Bitmap toTransform, int outWidth, int outHeight);

    /**
     * Left abstract so every subclass defines its own equality. A Glide Transformation is also a
     * cache Key.
     */
    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();
}
