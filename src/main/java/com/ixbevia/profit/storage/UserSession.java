/*
 * Stores the signed-in user as the fields of LocalStorage's common object and reads them back.
 * Saving turns a UserDataBean into a Map through JSON and merges it with putAllValues, so each
 * bean field becomes a top-level key. Reads parse the whole common text back into a UserDataBean.
 * Being signed in means having a non-empty token, and logout clears the whole common object.
 */
package com.ixbevia.profit.storage;

import android.text.TextUtils;

import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.profit.bean.UserDataBean;

import java.util.Map;

/**
 * 用户登录会话。
 */
public class UserSession {

    private static volatile UserSession instance;

    private UserSession() { /* no-op */ }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) instance = new UserSession();
            }
        }
        return instance;
    }

    public void saveUser(UserDataBean data) {
        // Without a non-empty token, nothing is written.
        if (data != null && !TextUtils.isEmpty(data.token)) {
            Map map = GsonUtils.fromJson(GsonUtils.toJson(data), Map.class);
            LocalStorage.getInstance().putAllValues(map);
        }
    }

    public String getUserId() {
        String dataStr = LocalStorage.getInstance().getRawValues();
        if (!TextUtils.isEmpty(dataStr)) {
            // Keys saved through putValue share this object with the user fields; parsing into the
            // bean keeps only the fields the bean declares.
            UserDataBean t = GsonUtils.fromJson(dataStr, UserDataBean.class);
            return t.userId;
        }
        return null;
    }

    public UserDataBean getUser() {
        String dataStr = LocalStorage.getInstance().getRawValues();
        if (!TextUtils.isEmpty(dataStr)) {
            return GsonUtils.fromJson(dataStr, UserDataBean.class);
        }
        return null;
    }

    public String getToken() {
        String dataStr = LocalStorage.getInstance().getRawValues();
        if (!TextUtils.isEmpty(dataStr)) {
            UserDataBean t = GsonUtils.fromJson(dataStr, UserDataBean.class);
            return t.token;
        }
        return null;
    }

    public boolean isLoggedIn() {
        String token = getToken();
        return !TextUtils.isEmpty(token);
    }

    public void logout() {
        // A null key makes removeValue wipe the whole common object, including keys this class did
        // not write.
        LocalStorage.getInstance().removeValue(null);
    }

    public void saveUserJson(String data) {
        if (!TextUtils.isEmpty(data)) {
            UserDataBean temp = GsonUtils.fromJson(data, UserDataBean.class);
            if (temp != null && !TextUtils.isEmpty(temp.token)) {
                // The round trip through UserDataBean keeps only the bean's fields before merging.
                Map map = GsonUtils.fromJson(GsonUtils.toJson(temp), Map.class);
                LocalStorage.getInstance().putAllValues(map);
            }
        }
    }
}
