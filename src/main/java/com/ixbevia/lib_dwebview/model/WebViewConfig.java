/*
 * Holds page display options passed in from html as public string flags, with "1" for on and "0"
 * for off, read through boolean getters. Every flag defaults to off except showLoading, which
 * defaults on, and title starts null. Each getter except isTitleShown compares FLAG_ON with the
 * field, so only "1" reads as on and null or any other text reads as off.
 */
package com.ixbevia.lib_dwebview.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Description html传递过来的参数
 */
public class WebViewConfig implements Serializable {
    private static final long serialVersionUID = -3856881610504143486L;
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";
    /**
     * 标题
     */
    public String title;
    /**
     * 是否展示loading，默认为是
     */
    public String showLoading = FLAG_ON;
    /**
     * 是否禁止标题栏，默认为不禁止
     */
    public String forbidTitle = FLAG_OFF;
    /**
     * 是否沉浸式，默认为不需要
     */
    public String isImmersive = FLAG_OFF;
    /**
     * 是否禁止返回上一页
     */
    public String noGoBack = FLAG_OFF;
    /**
     * 是否覆盖当前页
     */
    public String currentPage = FLAG_OFF;
    /**
     * 是否满屏幕
     */
    public String wholePage = FLAG_OFF;
    /**
     * 是否新开页
     */
    public String newPage = FLAG_OFF;


    /**
     * Calling equals on the constant keeps a null field from throwing and makes it read as false.
     */
    public boolean isCurrentPage() {
        return FLAG_ON.equals(currentPage);
    }

    public boolean isImmersive() {
        return FLAG_ON.equals(isImmersive);
    }

    public boolean isNewPage() {
        return FLAG_ON.equals(newPage);
    }

    public boolean isNoGoBack() {
        return FLAG_ON.equals(noGoBack);
    }

    /**
     * Inverts forbidTitle: "0" gives true, while "1", null or any other text gives false and hides
     * the title.
     */
    public boolean isTitleShown() {
        return FLAG_OFF.equals(forbidTitle);
    }

    public boolean isShowLoading() {
        return FLAG_ON.equals(showLoading);
    }

    public boolean isWholePage() {
        return FLAG_ON.equals(wholePage);
    }

    @Override
    @NonNull
    public String toString() {
        // Joins labels and values with no separators, e.g.
        // "title:nullshowLoading:1notReadTitle:0...", and labels forbidTitle as notReadTitle and
        // isImmersive as isImeersive.
        return "title:" + title +
                "showLoading:" + showLoading +
                "notReadTitle:" + forbidTitle +
                "isImeersive:" + isImmersive +
                "noGoBack:" + noGoBack +
                "currentPage:" + currentPage +
                "wholePage:" + wholePage +
                "newPage:" + newPage;
    }
}
