/*
 * Checks phone-number strings against regular expressions, which are compiled on every call, and
 * masks the middle of a mobile number for display.
 */
package com.pelranor.o2o.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话号码工具类
 *
 */
public class PhoneUtils {

	/**
	 * 校验是否为手机号
	 * 
	 */
	public static boolean isMobileNumber(String mobiles) {
		// Accepts exactly 11 digits: 1, then 3 or 8 with any digit, 5 with any digit except 4, or
		// 7 with 0-3 or 6-8, then eight digits. For example, 13812345678 matches.
		Pattern pattern = Pattern
				.compile("^[1]((3[0-9])|(5[^4,\\D])|(7[0-36-8])|(8[0-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	/**
	 * 校验是否为固话
	 * 
	 */
	public static boolean isLandlineNumber(String str) {
		// matches needs the whole string to fit: 0, then two or three digits, then seven or eight
		// digits, which is 10 to 12 digits with no separators.
		Pattern pattern = Pattern.compile("0\\d{2,3}\\d{7,8}");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

    /**
     *脱敏手机号
     */
    public static String maskPhoneNumber(String phone) {
        // Keeps characters 0 to 2 and everything from index 7 on, so 13812345678 becomes
        // 138****5678. Input shorter than seven characters throws StringIndexOutOfBoundsException.
        return new StringBuffer().append(phone.substring(0, 3)).append("****")
                                  .append(phone.substring(7, phone.length())).toString();
    }
	


}
