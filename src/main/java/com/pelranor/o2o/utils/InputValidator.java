package com.pelranor.o2o.utils;

import android.text.TextUtils;

/**
 * Checks the login, register and password forms. Each check shows the reason of a failure as a
 * toast and returns false.
 */
public class InputValidator {

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空！");
            return false;
        }
        if (phone.length() != 11 || !PhoneUtils.isMobileNumber(phone)) {
            ToastUtils.show("请输入正确的大陆手机号码");
            return false;
        }
        return true;
    }

    public static boolean isValidPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("密码不能为空！");
            return false;
        }
        if (pwd.length() < 6) {
            ToastUtils.show("密码不能小于6位！");
            return false;
        }
        return true;
    }

    public static boolean isValidPasswordConfirm(String pwd, String pwdAgain) {
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtils.show("密码不能为空！");
            return false;
        }
        if (!isValidPassword(pwd)) {
            return false;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtils.show("两次密码输入不相同！");
            return false;
        }
        return true;
    }

    /**
     * The code must have 6 characters and phone must be the number the code was sent to.
     */
    public static boolean isValidVerifyCode(String code, String phone, String sentPhone) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("验证码不能为空！");
            return false;
        }
        if (code.length() != 6) {
            ToastUtils.show("请输入6位验证码！");
            return false;
        }
        if (!phone.equals(sentPhone)) {
            ToastUtils.show("手机与获取验证码的手机号不相同");
            return false;
        }
        return true;
    }
}
