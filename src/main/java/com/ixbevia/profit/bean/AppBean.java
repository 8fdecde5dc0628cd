/*
 * Serializable holder of an app's id, display name, package name, version name and integer version
 * code.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;

public class AppBean implements Serializable {

    private static final long serialVersionUID = 3294063170147114227L;

    public String id;
    public String name;
    public String packageName;
    public String versionName;
    public int versionCode;
}
