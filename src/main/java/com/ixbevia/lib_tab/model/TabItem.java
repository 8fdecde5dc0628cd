/*
 * Serializable bean describing one bottom tab: CustomBottomTab reads title, icon and activeIcon as
 * image sources, while url and the int default icons are only stored and returned here.
 */
package com.ixbevia.lib_tab.model;

import java.io.Serializable;

/**
 * Serializable, so a whole tab list can be passed as an extra; every field is a String or int.
 */
public class TabItem implements Serializable {

    private String icon;
    private String title;
    private String url;
    private String activeIcon;
    private int defaultIcon;
    private int defaultActiveIcon;

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDefaultActiveIcon(int defaultActiveIcon) {
        this.defaultActiveIcon = defaultActiveIcon;
    }

    public int getDefaultActiveIcon() {
        return defaultActiveIcon;
    }
}
