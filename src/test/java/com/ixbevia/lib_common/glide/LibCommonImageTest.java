/*
 * Loads images through the GlideImageLoader singleton into ImageViews and custom targets under
 * Robolectric, waiting on Glide's own threads with Await. A success shows as a BitmapDrawable in
 * each view and two resources handed to the targets. A failed load shows as a placeholder
 * GradientDrawable that is later replaced by another one.
 */
package com.ixbevia.lib_common.glide;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixbevia.Await;
import com.ixbevia.lib_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LibCommonImageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GlideImageLoader loader = GlideImageLoader.getInstance();

    private ImageView view() {
        ImageView view = new ImageView(context);
        // Fixed 40x40 layout params give Glide a target size without a layout pass, which a
        // detached view would never get.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return view;
    }

    private static boolean shown(ImageView... views) {
        for (ImageView view : views) {
            // Placeholders here are GradientDrawables, so only a BitmapDrawable shows that a
            // decoded image was set.
            if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        }
        return true;
    }

    @Test
    public void loadsFileResourceRoundedTransformedAndIntoTargets() throws Exception {
        File file = new File(context.getCacheDir(), "pic.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        // A created, started and resumed activity is what loadTransformedImage receives.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView plain = view(), resource = view(), rounded = view(), transformed = view();
        final List<Object> delivered = new ArrayList<>();
        // Collects whatever each target receives, in arrival order, from the two target-based
        // loads.
        class Into<T> extends CustomTarget<T> {
            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                delivered.add(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }

        loader.loadImage(context, file.getAbsolutePath(), plain);
        loader.loadResourceImage(context, R.mipmap.ic_back, resource);
        loader.loadRoundedImage(context, file.getAbsolutePath(), rounded, 8f);
        loader.loadTransformedImage(activity, file.getAbsolutePath(), transformed);
        loader.loadBitmapIntoTarget(context, file.getAbsolutePath(), null, new Into<Bitmap>());
        loader.loadIntoTarget(context, R.mipmap.ic_back, null, new Into<Drawable>());

        Await.onMain(() -> shown(plain, resource, rounded, transformed) && delivered.size() == 2);
        // The two loads may finish in either order, so the Bitmap is looked for at both positions.
        assertTrue(delivered.get(0) instanceof Bitmap || delivered.get(1) instanceof Bitmap);
    }

    @Test
    public void failedLoadShowsThePlaceholderImage() throws Exception {
        ImageView view = view();
        loader.loadImage(context, new File(context.getCacheDir(), "none.png").getAbsolutePath(), view);
        // The placeholder is set at once, before any loading finishes, so it can be read right
        // after the call.
        Drawable loading = view.getDrawable();
        assertTrue(loading instanceof GradientDrawable);
        // Waits for the drawable to change, then expects another GradientDrawable rather than a
        // bitmap.
        Await.onMain(() -> view.getDrawable() != loading);
        assertTrue(view.getDrawable() instanceof GradientDrawable);
    }
}
