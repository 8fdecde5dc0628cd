package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's file callback: saves the body to a temporary file, reporting progress on
 * the main thread, and hands the file to onSuccess.
 */
public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        Handler main = new Handler(Looper.getMainLooper());
        // A temp file here; OkGo's FileCallback saves to the folder and name its constructor gets,
        // else one from the response.
        File file = File.createTempFile("download", null);
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                final Progress progress = new Progress();
                progress.totalSize = total;
                progress.currentSize = current += len;
                main.post(() -> downloadProgress(progress));
            }
        }
        return file;
    }
}
