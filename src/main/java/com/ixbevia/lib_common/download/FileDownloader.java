/*
 * Downloads a URL to the file that PathUtils.getDownloadFile derives from that URL, in two ways.
 * download lets OkGo fetch into a file of its own choosing, reports progress to an optional
 * listener, then copies the result into the target. downloadToFile streams over HttpURLConnection
 * straight into the target on the calling thread. Both delete the partial target after an I/O
 * error once it was opened. Both register the URL's file through StorageUtils.insertMediaFile
 * before closing their streams.
 */
package com.ixbevia.lib_common.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.PathUtils;
import com.ixbevia.lib_common.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 拿URL里面的文件，下载到本地
 */
public class FileDownloader {

    public void download(final DownloadRequest downloadRequest, final FileDownloader.ProgressListener listener) {
        // tag(this) marks the request with this FileDownloader instance; OkGo uses a request's tag
        // to find it for cancelling.
        OkGo.<File>get(downloadRequest.getUrl()).tag(this)
                .execute(new FileCallback() {

                    @Override
                    public void downloadProgress(Progress downloadProgress) {
                        // With no listener, progress is simply not reported. onProgress receives
                        // the total size first and the bytes so far second, matching the
                        // listener's (max, value).
                        if (listener != null) {
                            listener.onProgress(downloadProgress.totalSize, downloadProgress.currentSize);
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        File srcFile = response.body();
                        FileInputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        // The finally block registers the copy with the media store (nothing once
                        // a failed copy is deleted), then closes both streams.
                        try {
                            inputStream = new FileInputStream(srcFile);
                            outputStream = new FileOutputStream(PathUtils.getDownloadFile(downloadRequest.getUrl()));
                            // 复制文件内容到指定文件夹下
                            byte[] buffer = new byte[1024];
                            int len;
                            // read returns -1 at end of stream. Writing only len bytes keeps stale
                            // buffer bytes out of the last chunk: a 2500-byte file is copied as
                            // 1024, 1024 and 452.
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A non-null outputStream means the target file was created, so the
                            // partly written copy is removed. A FileNotFoundException is caught
                            // above and deletes nothing.
                            if (outputStream != null) {
                                PathUtils.getDownloadFile(downloadRequest.getUrl()).delete();
                            }
                        } finally {
                            //显示插入的文件
                            StorageUtils.insertMediaFile(AppContext.getContext(), downloadRequest.getUrl());
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 直接将文件下载到本地
     *
     * @param downloadRequest
     */
    public void downloadToFile(final DownloadRequest downloadRequest) {

        URL url = null;
        HttpURLConnection httpConn = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;

        try {
            // Blocks the calling thread until the whole body is read. An error HTTP status makes
            // getInputStream throw IOException, which the catch below handles.
            url = new URL(downloadRequest.getUrl());
            httpConn = (HttpURLConnection) url.openConnection();
            is = httpConn.getInputStream();
            fileOutputStream = new FileOutputStream(PathUtils.getDownloadFile(downloadRequest.getUrl()));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            // Flushes buffered bytes before the stream is closed in finally.
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A malformed URL or a failed connection leaves fileOutputStream null. Only a failure
            // after the target was opened deletes it.
            if (fileOutputStream != null) {
                PathUtils.getDownloadFile(downloadRequest.getUrl()).delete();
            }
        } finally {
            //显示插入的文件
            StorageUtils.insertMediaFile(AppContext.getContext(), downloadRequest.getUrl());
            // Releases the connection, then closes both streams; close failures are only printed.
            if (httpConn != null) {
                httpConn.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text between the first and second dot: "name.png" gives "png", and "a.b.c" gives
     * only "b". A string with no dot makes index 1 throw ArrayIndexOutOfBoundsException.
     */
    private String extractExtension(String url) {
        return url.split("\\.")[1];
    }

    /**
     * max is the total byte count and value the bytes received so far, taken from OkGo's Progress
     * totalSize and currentSize.
     */
    public interface ProgressListener {
        void onProgress(long max, long value);
    }
}
