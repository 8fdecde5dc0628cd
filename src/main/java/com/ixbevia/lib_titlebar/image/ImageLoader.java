/*
 * Starts Glide loads, either into an ImageView with an optional placeholder, cross-fade and result
 * listener, or into a caller-supplied Target that receives a Drawable. Both paths reset Glide's
 * memory category to NORMAL before each request. Both swallow IllegalArgumentException, so a
 * rejected load only prints a stack trace.
 */
package com.ixbevia.lib_titlebar.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {
    private final static String TAG = "GlideUtil";

    public static void loadImage(ImageView imageView,
                                 String url,
                                 int placeholderResId,
                                 boolean crossFade,
                                 RequestListener<Drawable> loadHandlerListener) {
        // A null view ends the call silently: no request is built and the listener is never
        // invoked.
        if (imageView == null) {
            return;
        }
        // Glide rejects a load for an already destroyed activity with IllegalArgumentException, so
        // catching it here keeps a late call from crashing the caller.
        try {
            Glide.get(imageView.getContext()).setMemoryCategory(MemoryCategory.NORMAL);
            RequestBuilder<Drawable> builder = Glide.with(imageView.getContext()).load(url);
            builder.apply(new RequestOptions().placeholder(placeholderResId));
            if (crossFade) {
                builder.transition(DrawableTransitionOptions.withCrossFade());
            }
            if (loadHandlerListener != null) {
                builder.listener(loadHandlerListener);
            }
            builder.into(imageView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取网络图片
     *
     * @param context
     * @param imgPath
     * @param simpleTarget
     */
    public static void loadBitmap(Context context, String imgPath,
                                  Target<Drawable> simpleTarget) {
        try {
            Glide.get(context).setMemoryCategory(MemoryCategory.NORMAL);
            // The target gets a Drawable, not a bitmap, because the request is built with
            // asDrawable.
            Glide.with(context).asDrawable().load(imgPath).into(simpleTarget);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }
    }
}
