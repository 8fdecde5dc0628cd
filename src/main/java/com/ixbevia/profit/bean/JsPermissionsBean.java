/*
 * Holds a list of permission names alongside a single permission name.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;
import java.util.List;

public class JsPermissionsBean implements Serializable {

    public List<String> permissions;
    public String permission;
}
