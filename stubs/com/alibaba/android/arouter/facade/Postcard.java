package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Stand-in for ARouter's Postcard: a path and the extras handed to what is routed there.
 */
public final class Postcard {
    private final String path;
    private Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * A null bundle keeps the current extras.
     */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    /**
     * Starts the routed activity (answers null), or answers a new fragment / provider; an
     * unknown path does nothing and answers null.
     */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
