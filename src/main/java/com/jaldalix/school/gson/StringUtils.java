package com.jaldalix.school.gson;

import android.text.TextUtils;

import com.jaldalix.school.bean.UserInfoBean;

import java.util.List;

/**
 * String helpers used by the screens and the upload code.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        // Whitespace counts as content.
        return str == null || str.length() == 0;
    }

    /**
     * Joins with commas, the form the server takes for lists (imageUrl, lid, lname, ...).
     */
    public static String listToString(List<String> list) {
        // A null list gives the same result as an empty one.
        return list == null ? "" : TextUtils.join(",", list);
    }

    /**
     * A new remote file name "<userId>_android_<time><random>"; the screens recognise files
     * already on the server by "<userId>_android_".
     */
    public static String generateFileName() {
        // The random part is 0–999 without padding. For example, user 42 at 1000 ms with random 7
        // gives 42_android_10007.
        return UserInfoBean.getUserId() + "_android_" + System.currentTimeMillis() + (int) (Math.random() * 1000);
    }

    /**
     * A new remote file name keeping the extension of the given name.
     */
    public static String generateFileName(String fileName) {
        // Only the last dot counts: "a.tar.gz" keeps ".gz", and a name without a dot gets no
        // extension.
        int dot = fileName.lastIndexOf('.');
        return generateFileName() + (dot >= 0 ? fileName.substring(dot) : "");
    }
}
