/*
 * Runs ImageLoader against real Glide under Robolectric. One test writes a decoded PNG into the
 * cache directory and loads it into an ImageView with a placeholder and a RequestListener. The
 * other loads a path that was never created into a CustomTarget. Results cross threads through
 * AtomicReference, and each test waits with Await.onMain before asserting, because Glide reports
 * asynchronously.
 */
package com.ixbevia.lib_titlebar.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixbevia.Await;
import com.ixbevia.lib_titlebar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TitleBarImageLoaderTest {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadImageShowsPlaceholderThenTellsListener() throws Exception {
        File file = new File(context.getCacheDir(), "one.png");
        // try-with-resources closes the stream, so the bytes are on disk before Glide reads the
        // file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        ImageView view = new ImageView(context);
        // Fixed 10×10 layout params give Glide a target size without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        final AtomicReference<Object> result = new AtomicReference<>();
        ImageLoader.loadImage(view, file.getAbsolutePath(), R.drawable.ic_common_back, true,
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                @NonNull Target<Drawable> target, boolean first) {
                        // The exception is stored so that, if the load fails, String.valueOf in
                        // the final assertion prints it as the failure message.
                        result.set(e);
                        // Returning false lets Glide carry on with its normal handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                   Target<Drawable> target, @NonNull DataSource source,
                                                   boolean first) {
                        result.set(resource);
                        return false;
                    }
                });
        // The placeholder (the placeholderResId argument) shows while the load runs.
        assertNotNull(view.getDrawable());
        Await.onMain(() -> result.get() != null);
        // Only a Drawable counts as success; a stored GlideException fails with its own text.
        assertTrue(String.valueOf(result.get()), result.get() instanceof Drawable);
    }

    @Test
    public void loadBitmapReportsMissingFileToTarget() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        // This file is never written, so the load has to end in onLoadFailed.
        ImageLoader.loadBitmap(context, new File(context.getCacheDir(), "none.png").getAbsolutePath(),
                new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        result.set("ready");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        result.set("failed");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        Await.onMain(() -> result.get() != null);
        // assertSame works because "failed" here and in onLoadFailed are the same interned string
        // literal.
        assertSame("failed", result.get());
    }
}
