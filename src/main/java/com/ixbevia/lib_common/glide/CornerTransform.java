/*
 * Glide bitmap transformation that rounds every corner by a radius given in dp, converted to
 * pixels at transform time. Radius and corner type make up its identity: the disk cache key,
 * equals and hashCode all use the same settings, so two instances with equal settings share cached
 * results and different settings never do.
 */
package com.ixbevia.lib_common.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.ixbevia.lib_common.util.AppContext;

import java.security.MessageDigest;

/**
 * Rounds the corners of the bitmap with a radius given in dp.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.ixbevia.lib_common.glide.CornerTransform";

    public enum CornerType {
        ALL
    }

    private final float radiusDp;
    private final CornerType cornerType;

    public CornerTransform(float radiusDp, CornerType cornerType) {
        this.radiusDp = radiusDp;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide takes a radius of at least 1px; a smaller or negative radius leaves the corners
        // nearly square.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(1, AppContext.dp2px(radiusDp)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, radius 8 with ALL feeds the text ID + "8.0ALL" into the digest; equals and
        // hashCode must stay in step with this key.
        messageDigest.update((ID + radiusDp + cornerType).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radiusDp == radiusDp
                && ((CornerTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radiusDp + cornerType).hashCode();
    }
}
