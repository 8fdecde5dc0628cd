package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's download progress, in bytes (totalSize is -1 when unknown).
 */
public class Progress {
    public long totalSize;
    public long currentSize;
}
