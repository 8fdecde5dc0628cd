/*
 * Wraps Glide so screens can load an image URL or drawable resource into an ImageView or a custom
 * Target with one call. Most view-loading methods use the same placeholder and error drawable, and
 * all of them cache only the decoded, transformed result on disk. Rounded variants add a corner
 * transform when the radius is nonzero. Many methods taking a Context or Activity return early
 * when that Activity is finishing or destroyed, so no request starts for a dying screen; the
 * Fragment and Application overloads mostly go straight to Glide. The class holds no state beyond
 * its single shared instance.
 */
package com.ixbevia.lib_common.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixbevia.lib_common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide image loading helpers.
 */
public class GlideImageLoader {
    /**
     * Returns the one instance held by SingletonHolder; the JVM initializes that holder class, and
     * so creates the instance, on the first call.
     */
    public static GlideImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private GlideImageLoader() {
    }

    /**
     * Its static field is built when getInstance first touches this class, which gives lazy
     * creation without explicit locking.
     */
    private static class SingletonHolder {
        private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    /**
     * Loads the URL through DefaultTransform instead of centerCrop, with the default drawable
     * shown while loading and on failure.
     */
    public void loadTransformedImage(Activity activity, String imageUrl, ImageView imageView) {
        // A null, finishing or destroyed Activity ends the call with no request and the ImageView
        // left as it is.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        Glide.with(activity)
                .load(imageUrl)
                .apply(new RequestOptions().transform(new DefaultTransform()))
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Skips the load when context is null, or is an Activity that is finishing or destroyed; any
     * other Context, such as an application context, loads unconditionally with centerCrop.
     */
    public void loadImage(Context context, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        
        // Only an Activity context has a lifecycle state that can be checked here.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
     
        // RESOURCE stores only the decoded, transformed image in the disk cache, not the original
        // download, so another size or transform of the same URL fetches it again.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Ties the request to the fragment's lifecycle and does no state check of its own.
     */
    public void loadImage(Fragment fragment, String imageUrl, ImageView imageView) {
        Glide.with(fragment)
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Unlike the Context overload, this one does not check isFinishing or isDestroyed before
     * calling Glide.
     */
    public void loadImage(Activity activity, String imageUrl, ImageView imageView) {
        Glide.with(activity)
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Uses the application context, so the request is not paused or cleared with any Activity or
     * Fragment.
     */
    public void loadImage(Application application, String imageUrl, ImageView imageView) {
        Glide.with(application.getApplicationContext())
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Loads without centerCrop; rounding comes from CornerTransform on all four corners when
     * radiusDp is not zero.
     */
    public void loadRoundedImage(Context context, String imageUrl, ImageView imageView, float radiusDp) {
        if (context == null) {
            return;
        }
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(imageUrl);
        
        // Exactly 0 means square corners: radiusDp 0 leaves the builder untouched, while 8 applies
        // CornerTransform(8, ALL); other values go to CornerTransform unchanged.
        if (radiusDp != 0.0f) {            
            requestBuilder = requestBuilder.apply(new RequestOptions()
                    .transform(new CornerTransform(radiusDp, CornerTransform.CornerType.ALL)));
        }
        
        // Placeholder, error and cache settings are added after the optional transform on the same
        // builder, so both branches get them.
        requestBuilder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Fragment variant of the rounded load with the default placeholder; it does no lifecycle
     * check.
     */
    public void loadRoundedImage(Fragment fragment, String imageUrl, ImageView imageView, Float radiusDp) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(fragment)
                .load(imageUrl);

        if (radiusDp != 0.0f) {            
            requestBuilder = requestBuilder.apply(new RequestOptions()
                    .transform(new CornerTransform(radiusDp, CornerTransform.CornerType.ALL)));
        }

        requestBuilder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Runs on the application context, so the load is not tied to any screen.
     */
    public void loadRoundedImage(Application application, String imageUrl, ImageView imageView, Float radiusDp) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(application.getApplicationContext())
                .load(imageUrl);

        if (radiusDp != 0.0f) {            
            requestBuilder = requestBuilder.apply(new RequestOptions()
                    .transform(new CornerTransform(radiusDp, CornerTransform.CornerType.ALL)));
        }

        requestBuilder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Like the other Fragment rounded load, but a caller-supplied drawable serves as both
     * placeholder and error image.
     */
    public void loadRoundedImage(Fragment fragment, String imageUrl, ImageView imageView, int placeHolder, Float radiusDp) {
        // Skips the load for a null fragment or one that is detached or being removed.
        if (fragment == null || fragment.isDetached() || fragment.isRemoving()) return;

        RequestBuilder<Drawable> requestBuilder = Glide.with(fragment)
                .load(imageUrl);

        if (radiusDp != 0.0f) {            
            requestBuilder = requestBuilder.apply(new RequestOptions()
                    .transform(new CornerTransform(radiusDp, CornerTransform.CornerType.ALL)));
        }

        // Passing R.drawable.ic_default_place here gives the same look as the default overloads.
        requestBuilder.placeholder(placeHolder)
                .error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Returns early for a null, finishing or destroyed Activity before building the rounded
     * request.
     */
    public void loadRoundedImage(Activity activity, String imageUrl, ImageView imageView, int placeHolder, Float radiusDp) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                .load(imageUrl);

        if (radiusDp != 0.0f) {            
            requestBuilder = requestBuilder.apply(new RequestOptions()
                    .transform(new CornerTransform(radiusDp, CornerTransform.CornerType.ALL)));
        }

        requestBuilder.placeholder(placeHolder)
                .error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Does no null or lifecycle check, unlike the other Context loaders.
     */
    public void loadRoundedImage(Context context, String imageUrl, ImageView imageView, int placeHolder, Float radiusDp) {
        // Switching to the application context means the request is not bound to the lifecycle of
        // an Activity passed in as context.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context.getApplicationContext())
                .load(imageUrl);

        if (radiusDp != 0.0f) {            
            requestBuilder = requestBuilder.apply(new RequestOptions()
                    .transform(new CornerTransform(radiusDp, CornerTransform.CornerType.ALL)));
        }

        requestBuilder.placeholder(placeHolder)
                .error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Loads a drawable resource id instead of a URL, with the same null and Activity state checks
     * as the Context URL loader.
     */
    public void loadResourceImage(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
     
        Glide.with(context)
                .load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Fragment overload for resource ids; no state check.
     */
    public void loadResourceImage(Fragment fragment, int resId, ImageView imageView) {
        Glide.with(fragment)
                .load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Passes the Application itself to Glide.with, which yields an application-scoped request.
     */
    public void loadResourceImage(Application application, int resId, ImageView imageView) {
        Glide.with(application)
                .load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Delivers the Drawable to a caller-supplied Target instead of an ImageView, so the caller
     * decides how it is used; options may be null.
     */
    public void loadIntoTarget(Context context, String imageUrl, BaseRequestOptions<RequestOptions> options, @NonNull Target<Drawable> target) {
        if (context == null) {
            return;
        }
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
     
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageUrl);

        // With null options this is a plain load with only the disk-cache setting; no placeholder
        // or error drawable is set here.
        if (options != null) {
            requestBuilder = requestBuilder.apply(options);
        }

        // Applied after the caller's options, so RESOURCE replaces any disk-cache strategy those
        // options carried.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(target);
    }

    public void loadImageWithOptions(Context context, String imageUrl, ImageView imageView, @NonNull BaseRequestOptions<RequestOptions> options) {
        if (context == null) {
            return;
        }
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
     
        // Options first, then diskCacheStrategy, so options cannot change the cache strategy.
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Activity overload of the URL-to-Target load, with the combined null, finishing and destroyed
     * check.
     */
    public void loadIntoTarget(Activity activity, String imageUrl, BaseRequestOptions<RequestOptions> options, @NonNull Target<Drawable> target) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(imageUrl);

        if (options != null) {
            requestBuilder = requestBuilder.apply(options);
        }

        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(target);
    }

    /**
     * Resource-id version of the Target load; same checks and option handling as the URL version.
     */
    public void loadIntoTarget(Context context, int resId, BaseRequestOptions<RequestOptions> options, @NonNull Target<Drawable> target) {
        if (context == null) {
            return;
        }
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
     
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(resId);

        if (options != null) {
            requestBuilder = requestBuilder.apply(options);
        }

        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(target);
    }

    /**
     * Decodes as a Bitmap instead of a Drawable, for Targets that need raw pixels.
     */
    public void loadBitmapIntoTarget(Context context, String imageUrl, BaseRequestOptions<RequestOptions> options, @NonNull Target<Bitmap> target) {
        if (context == null) {
            return;
        }
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
     
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(imageUrl);

        if (options != null) {
            requestBuilder = requestBuilder.apply(options);
        }

        // No diskCacheStrategy call here, unlike the other methods, so Glide's default strategy
        // applies unless options set one.
        requestBuilder.into(target);
    }
}
