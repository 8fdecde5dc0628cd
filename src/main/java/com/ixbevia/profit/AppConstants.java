/*
 * Server addresses. API_HOST is built once when the class loads, so a changed environment prefix
 * takes effect only in a new process.
 */
package com.ixbevia.profit;

import com.ixbevia.profit.util.AppUtils;

/**
 * App-wide constants.
 */
public class AppConstants {

    /**
     * The API server; the stored environment (debug screen) prefixes the host, e.g. "test-".
     */
    public static final String API_HOST = "https://" + AppUtils.getDomainEnvironmentPrefix() + "api.example";

    public static class ApiUrls {
        /** 发送短信验证码 */
        public static final String SEND_SMS_URL = API_HOST + "/user/sms/send";
        /** 验证码登录 */
        public static final String LOGIN_URL = API_HOST + "/user/login/code";
    }
}
