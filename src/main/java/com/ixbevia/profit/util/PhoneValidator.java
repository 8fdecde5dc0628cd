/*
 * Regex check: "13812345678" passes, "12812345678" fails on its second digit, and null fails.
 */
package com.ixbevia.profit.util;

import java.util.regex.Pattern;

/**
 * 手机号校验：11 位，1 开头，第二位 3-9。
 */
public class PhoneValidator {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValid(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }
}
