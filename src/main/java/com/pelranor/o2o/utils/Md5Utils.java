/*
 * Hashes the string's bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters, or null for a null or empty string.
 */
package com.pelranor.o2o.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Utils {
    private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * 给字符串加密转化成MD5
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s))
            return null;

        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII input depends
            // on that charset.
            byte[] strTemp = s.getBytes();
            // 使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and & 0xf keeps only the high
                // nibble: 0xAB gives 'A' and then 'B', lowercased to "ab" at the end.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            // MessageDigest.getInstance throws a checked exception when MD5 is unavailable; it is
            // rethrown here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
