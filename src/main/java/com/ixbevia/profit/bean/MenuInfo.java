/*
 * Serializable holder with getters only for one menu item set by the page, so it can travel in a
 * Bundle or Intent.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;

/**
 * One option menu item set by the page (navigationBar.setOptionMenu): the icon is a url or one of
 * home/setting/del/share, the shown text is the title, else the text; color is a "#RRGGBB" tint.
 */
public class MenuInfo implements Serializable {

    private String id;
    private String icon;
    private String title;
    private String text;
    private String color;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
