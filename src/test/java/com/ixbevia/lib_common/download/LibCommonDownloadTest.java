/*
 * Runs DownloadManager against a local HttpServer serving a fixed 20000-byte body at
 * /files/pic.png. It then checks the file written under DCIM and the MediaStore rows recorded by
 * Robolectric's content resolver. Downloads run on real threads, so the tests wait either for the
 * insert through Await or for a task queued on the single pool. StorageUtils' file writing and
 * media insertion are also checked directly.
 */
package com.ixbevia.lib_common.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixbevia.Await;
import com.ixbevia.lib_common.util.StorageUtils;
import com.ixbevia.lib_common.util.ThreadPoolManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibCommonDownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] body = new byte[20000];
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // One nonzero byte means a zero-filled file of the right length cannot pass the content
        // checks.
        body[7] = 7;
        // Port 0 lets the system choose a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        // External storage reports as mounted for every test, since the DCIM target lies under
        // getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private List<InsertStatement> inserts() {
        return shadowOf(context.getContentResolver()).getInsertStatements();
    }

    @Test
    public void startDownloadWritesIntoDcimAndRegistersMedia() throws Exception {
        DownloadManager.getInstance().startDownload(base + "pic.png");
        // The single MediaStore insert is taken as the sign that the download has finished, after
        // which the file is read.
        Await.onMain(() -> inserts().size() == 1);
        File file = StorageUtils.getDcimFile("pic.png");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        InsertStatement row = inserts().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(file.getAbsolutePath(), row.getContentValues().get(MediaStore.MediaColumns.DATA));
        assertEquals("image/png", row.getContentValues().get(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void startDownloadWithListenerReportsProgress() throws Exception {
        final List<long[]> progress = new ArrayList<>();
        DownloadManager.getInstance().startDownloadWithListener(base + "pic.png",
                (max, value) -> progress.add(new long[]{max, value}));
        Await.onMain(() -> inserts().size() == 1);
        // At least one report comes before the last byte, and the final one is (20000, 20000),
        // that is (max, value) with both at the body length.
        assertTrue(progress.size() > 1 && progress.get(0)[1] < body.length);
        assertArrayEquals(new long[]{body.length, body.length}, progress.get(progress.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(StorageUtils.getDcimFile("pic.png").toPath()));
    }

    @Test
    public void failedDownloadWritesAndRegistersNothing() throws Exception {
        // No context matches /files/none.mp4, so the server answers 404.
        DownloadManager.getInstance().startDownload(base + "none.mp4");
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued on the single pool after the download, and the test treats its
        // run as the point by which the download has ended.
        ThreadPoolManager.getSinglePool().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(StorageUtils.getDcimFile("none.mp4").exists());
        assertTrue(inserts().isEmpty());
    }

    @Test
    public void storageUtilsWritesTextAndInsertsVideo() throws Exception {
        File text = new File(context.getFilesDir(), "a/b/t.txt");
        // The write creates the a/b directories that don't exist yet; with append true, y is added
        // after x.
        assertTrue(StorageUtils.writeStringToFile(text, "x", false));
        assertTrue(StorageUtils.writeStringToFile(text, "y", true));
        assertEquals("xy", new String(Files.readAllBytes(text.toPath())));
        // Called on the existing directory a/b, it returns false.
        assertFalse(StorageUtils.createFileIfNeeded(text.getParentFile()));

        File video = StorageUtils.getDcimFile("clip.mp4");
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), video.getParentFile());
        assertTrue(StorageUtils.writeStringToFile(video, "mp4", false));
        // The path's directory does not exist, yet the .mp4 name alone yields a video row with
        // video/mp4.
        StorageUtils.insertMediaFile(context, "/any/dir/clip.mp4");
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inserts().get(0).getUri());
        assertEquals("video/mp4", inserts().get(0).getContentValues().get(MediaStore.MediaColumns.MIME_TYPE));
    }
}
