/*
 * Gives UserSession a saved user with only a token set, which is enough for login checks to pass.
 */
package com.ixbevia.profit;

import com.ixbevia.profit.bean.UserDataBean;
import com.ixbevia.profit.storage.UserSession;

/** Saves a user, as a successful code login does. */
public class TestLogin {
    public static void logIn() {
        UserDataBean user = new UserDataBean();
        user.token = "token-1";
        UserSession.getInstance().saveUser(user);
    }
}
