package com.pelranor.o2o.utils;

public class TextFormatUtils {

    /**
     * Turns half-width characters into their full-width forms, so that a title mixing Chinese
     * with Latin letters, digits and spaces wraps evenly in a TextView.
     */
    public static String formatText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] > ' ' && chars[i] < '\u007f') {
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }
}
