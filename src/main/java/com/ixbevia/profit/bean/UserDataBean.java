/*
 * Login result holding a token and a user id; Gson fills the id from the JSON key userSn.
 */
package com.ixbevia.profit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDataBean implements Serializable {

    @SerializedName("userSn")
    public String userId;

    public String token;
}
