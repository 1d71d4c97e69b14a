/*
 * Checks phone number text; matches needs the whole string to fit, so a "+86" prefix or spaces
 * fail.
 */
package com.jaldalix.school.utils;

public class PhoneUtil {

    /**
     * 11 位大陆手机号：1 开头，第二位 3-9
     */
    public static boolean validateMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
