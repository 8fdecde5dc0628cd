/*
 * Starts file downloads from a URL in two ways. One queues a task on the pool from
 * ThreadPoolManager.getSinglePool(), and that task writes the file with FileDownloader's blocking
 * HTTP copy. The other calls FileDownloader's OkGo-based download, which reports progress to a
 * listener. A lazily created singleton is the entry point.
 */
package com.ixbevia.lib_common.download;

import com.ixbevia.lib_common.util.ThreadPoolManager;

/**
 * 文件下载管理类
 */

public class DownloadManager {
    private static volatile DownloadManager instance;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the URL in a request and hands it to the pool, so the blocking network and file work
     * runs off the caller's thread. The method returns before the download ends.
     */
    public synchronized void startDownload(String url) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setUrl(url);
        DownloadRunnable downloadRunnable = new DownloadRunnable(downloadRequest);
        ThreadPoolManager.getSinglePool().execute(downloadRunnable);
    }

    /**
     * Each run makes a new FileDownloader and copies the request's URL to its download file.
     */
    public static class DownloadRunnable implements Runnable {
        private DownloadRequest request;

        public DownloadRunnable(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            FileDownloader fileDownloader = new FileDownloader();
            fileDownloader.downloadToFile(request);
        }
    }

    /**
     * Queues no pool task itself; OkGo carries out the request and calls back the listener with
     * progress.
     */
    public synchronized void startDownloadWithListener(String url, FileDownloader.ProgressListener listener) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setUrl(url);
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.download(downloadRequest, listener);
    }
}
