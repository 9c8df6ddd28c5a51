package com.pelranor.o2o.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts come from the server as text such as "12.5" and are shown with two decimals, "12.50",
 * which Double.parseDouble reads back. Counts and seconds come as text too; text that is empty or
 * not a whole number counts as 0.
 */
public class MoneyUtils {

    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return formatMoney(0);
        }
        return formatMoney(Double.parseDouble(money));
    }

    public static String formatMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static float parseMoney(String money) {
        return TextUtils.isEmpty(money) ? 0 : Float.parseFloat(money);
    }

    public static int toInt(String number) {
        return (int) parseLong(number);
    }

    public static long parseLong(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0L;
        }
        try {
            return Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Exact decimal sums, so 0.1 + 0.2 gives 0.3.
     */
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
