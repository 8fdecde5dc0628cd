/*
 * Serializable navigation-bar description with title texts, icon, font, color and width kept as
 * strings, plus a list of MenuInfo buttons.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;
import java.util.List;

public class JsNavigationBarBean implements Serializable {

    public String title;
    public String subtitle;
    public String icon;
    public String text;
    public String font;
    public String textColor;
    public String width;
    public List<MenuInfo> btnLists;
}
