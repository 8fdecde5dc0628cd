/*
 * Serializable tab-bar setup that combines a TabConfig for title colors, the list of TabItem
 * entries and an isBanana flag, exposed through getters and setters.
 */
package com.ixbevia.profit.bean;

import com.ixbevia.lib_tab.model.TabItem;

import java.io.Serializable;
import java.util.List;

public class TabData implements Serializable {

    /**
     * The accessors are named isBanana() and setBanana(), so JavaBean introspection sees a
     * property called banana while the field itself is named isBanana.
     */
    private boolean isBanana;
    private TabConfig tabConfig;
    private List<TabItem> tabs;

    public TabConfig getTabConfig() {
        return tabConfig;
    }

    public List<TabItem> getTabs() {
        return tabs;
    }

    public boolean isBanana() {
        return isBanana;
    }

    public void setBanana(boolean banana) {
        isBanana = banana;
    }

    public void setTabConfig(TabConfig tabConfig) {
        this.tabConfig = tabConfig;
    }

    public void setTabs(List<TabItem> tabs) {
        this.tabs = tabs;
    }
}
