/*
 * Serializable pair of tab title colors kept as strings: one for the active tab and one for all
 * other tabs. Each has a plain getter and setter.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;

public class TabConfig implements Serializable {

    private String activeTitleColor;
    private String titleColor;

    public String getActiveTitleColor() {
        return activeTitleColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setActiveTitleColor(String activeTitleColor) {
        this.activeTitleColor = activeTitleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}
