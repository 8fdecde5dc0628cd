/*
 * Asserts the ImageType and orientation values expected for small images encoded in memory by
 * ImageIO. The images are fed in as an unmarkable stream, a plain stream, a ByteBuffer or null.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.*;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GlideHeaderUtilsTest {
    /**
     * Only DefaultImageHeaderParser is in the list, so no other parser contributes to the results.
     */
    private final List<ImageHeaderParser> parsers = Collections.<ImageHeaderParser>singletonList(new DefaultImageHeaderParser());
    private final LruArrayPool pool = new LruArrayPool();

    /**
     * Builds a 4x4 image of the given pixel type with all pixels left at zero and writes it in the
     * named format to memory; ARGB is expected to come back as PNG_A and RGB as PNG.
     */
    private static byte[] encode(int type, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, type), format, out);
        return out.toByteArray();
    }

    /** A stream that cannot mark, so f has to wrap it. */
    private static InputStream noMark(byte[] bytes) {
        return new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void typeOfRealPngAndJpeg() throws Exception {
        byte[] jpeg = encode(BufferedImage.TYPE_INT_RGB, "jpg");
        assertEquals(ImageHeaderParser.ImageType.PNG_A, f.getType(parsers, noMark(encode(BufferedImage.TYPE_INT_ARGB, "png")), pool));
        assertEquals(ImageHeaderParser.ImageType.PNG, f.getType(parsers, ByteBuffer.wrap(encode(BufferedImage.TYPE_INT_RGB, "png"))));
        assertEquals(ImageHeaderParser.ImageType.JPEG, f.getType(parsers, new ByteArrayInputStream(jpeg), pool));
        // A null buffer is expected to give UNKNOWN rather than an exception.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, f.getType(parsers, null));
    }

    @Test
    public void orientationFromExifOfJpeg() throws Exception {
        byte[] jpeg = encode(BufferedImage.TYPE_INT_RGB, "jpg");
        // APP1 Exif segment, big-endian TIFF, one IFD entry: orientation (0x0112) = 6.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first two bytes of a JPEG are its start-of-image marker, so the APP1 segment is
        // inserted right after them, where segments begin.
        out.write(jpeg, 0, 2);
        out.write(exif);
        out.write(jpeg, 2, jpeg.length - 2);
        assertEquals(6, f.getOrientation(parsers, noMark(out.toByteArray()), pool));
        // The unedited JPEG has no Exif block, so -1 is expected, as it is for a null stream.
        assertEquals(-1, f.getOrientation(parsers, new ByteArrayInputStream(jpeg), pool));
        assertEquals(-1, f.getOrientation(parsers, null, pool));
    }
}
