package c.c.a.f;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the HTTP client's file callback: saves the body to a temporary file, reporting
 * progress on the main thread, and hands the file to b(response).
 */
public abstract class d_2 extends a_2<File> {

    @Override
    public File a(Response response) throws Throwable {
        ResponseBody body = response.body();
        Handler main = new Handler(Looper.getMainLooper());
        File file = File.createTempFile("download", null);
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                final c.c.a.m.e_2 progress = new c.c.a.m.e_2();
                progress.totalSize = total;
                progress.currentSize = current += len;
                main.post(() -> b(progress));
            }
        }
        return file;
    }
}
