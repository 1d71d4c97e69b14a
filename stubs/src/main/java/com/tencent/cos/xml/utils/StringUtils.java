// Stand-in for com.tencent.cos.xml.utils.StringUtils (Tencent COS SDK).
package com.tencent.cos.xml.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
