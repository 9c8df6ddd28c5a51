package com.pelranor.o2o.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

/**
 * Styled text for TextViews. A color or text size (sp) of 0 leaves that style unchanged.
 */
public class SpannableUtils {

    /**
     * Colors and sizes the characters from start (inclusive) to end (exclusive).
     */
    public static SpannableString colorSpan(String text, int color, int start, int end, int textSize) {
        SpannableString span = new SpannableString(text);
        style(span, color, textSize, start, end);
        return span;
    }

    public static SpannableString highlightTwoRanges(String text, int color1, int start1, int end1,
                                                     int color2, int start2, int end2) {
        SpannableString span = new SpannableString(text);
        style(span, color1, 0, start1, end1);
        style(span, color2, 0, start2, end2);
        return span;
    }

    /**
     * Two lines split at the first '\n': the first in color1/size1, the second in color2/size2.
     */
    public static SpannableString makeSpan(int color1, int color2, int size1, int size2, String text) {
        SpannableString span = new SpannableString(text);
        int split = text.indexOf('\n');
        style(span, color1, size1, 0, split);
        style(span, color2, size2, split + 1, text.length());
        return span;
    }

    /**
     * Strikes through an original price from start to the end of the text.
     */
    public static SpannableString applyPriceStyle(String text, int start) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StrikethroughSpan(), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static void style(SpannableString span, int color, int textSize, int start, int end) {
        if (color != 0) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize != 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
