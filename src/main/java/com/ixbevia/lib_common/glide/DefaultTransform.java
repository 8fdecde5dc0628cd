/*
 * No-op Glide transformation that hands back the decoded bitmap itself. Every instance equals
 * every other and uses the same constant ID for its key and hash, so all uses share one cache
 * entry per source.
 */
package com.ixbevia.lib_common.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Keeps the bitmap as decoded (no crop, no scaling beyond Glide's own downsampling).
 */
public class DefaultTransform extends BitmapTransformation {
    private static final String ID = "com.ixbevia.lib_common.glide.DefaultTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool is not used; the input bitmap is returned as the result.
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
