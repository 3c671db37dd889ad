/*
 * Crops bitmaps to a circle for Glide by passing the source, pool and target size to
 * TransformationUtils.circleCrop. For caching it identifies itself with a fixed ID string, a
 * constant hash and type-only equality.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

@Deprecated
public class CircleCropTransform extends BaseBitmapTransform {
    private static final int VERSION = 1;
    /**
     * VERSION is part of ID, which is the only input to the disk cache key, so changing it stops
     * earlier cached results from matching.
     */
    private static final String ID
            = "jp.wasabeef.glide.transformations.CropCircleTransformation." + VERSION;

    @Override public Bitmap transform(
            @NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // The class holds no fields, so every instance equals every other one, and hashCode
        // returns one constant so that equal objects keep equal hashes.
        return o instanceof CircleCropTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }

}
