package com.ixbevia.lib_common.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbevia.lib_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LibCommonImageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GlideImageLoader loader = GlideImageLoader.getInstance();

    private ImageView view() {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return view;
    }

    /** An opaque red 40x40 PNG file. */
    private File png() throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, 0xFF0000);
            }
        }
        File file = new File(context.getCacheDir(), "red.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Glide decodes on its own threads and delivers on the main looper. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadsFileAndResourceAndKeepsPlaceholderOnFailure() throws Exception {
        ImageView fileView = view();
        ImageView resView = view();
        ImageView badView = view();
        loader.loadImage(context, png().getAbsolutePath(), fileView);
        loader.loadResourceImage(context, R.mipmap.ic_back, resView);
        loader.loadImage(context, new File(context.getCacheDir(), "none.png").getAbsolutePath(), badView);
        Drawable placeholder = badView.getDrawable();
        assertTrue(placeholder instanceof GradientDrawable);

        await(() -> fileView.getDrawable() instanceof BitmapDrawable
                && resView.getDrawable() instanceof BitmapDrawable && badView.getDrawable() != placeholder);
        assertTrue(badView.getDrawable() instanceof GradientDrawable);
    }

    @Test
    public void roundedLoadCutsTheCorners() throws Exception {
        ImageView view = view();
        loader.loadRoundedImage(context, png().getAbsolutePath(), view, 8f);
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        System.out.println("DESC[" + ((org.robolectric.shadows.ShadowBitmap) org.robolectric.shadow.api.Shadow.extract(bitmap)).getDescription() + "]");
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
    }
}
