/*
 * Serializable record of one OAID lookup: the identifier, whether support was reported, and an SDK
 * level. OaidUtils fills it from the OaidHelper callback and caches it as JSON.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;

public class OAIDInfoBean implements Serializable {

    private String oaid;

    private boolean support;

    /**
     * OaidUtils sets this to Build.VERSION.SDK_INT, the Android API level at caching time.
     */
    private int sdkVersion;

    public String getOaid() {
        return oaid;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public boolean getSupport() {
        return support;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
