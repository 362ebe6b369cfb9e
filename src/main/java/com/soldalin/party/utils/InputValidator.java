/*
 * Checks phone numbers, captcha codes and passwords typed by the user. Each check shows its own
 * tip toast and returns false on failure, true otherwise, so a caller can stop a form with one
 * boolean test.
 */
package com.soldalin.party.utils;

import android.text.TextUtils;

import com.soldalin.party.R;

/**
 * 用户输入校验器
 */
public class InputValidator {

    /**验证手机号码*/
    public static boolean isPhoneValid(String number){
        // Short-circuit order means RegexUtils.isMobile is only reached for non-empty input, never
        // for null.
        if( TextUtils.isEmpty(number) || !RegexUtils.isMobile(number)  ){
            ToastUtils.showToast(R.string.tip_phone);
            return false;
        }
        return true;
    }

    /**验证图形验证码*/
    public static boolean isImgCodeValid(String img){
        if( TextUtils.isEmpty(img)  ){
            ToastUtils.showToast(R.string.tip_img_code);
            return false;
        }
        return true;
    }

    /**验证手机验证码*/
    public static boolean isMsgCodeValid(String msg){
        if( TextUtils.isEmpty(msg)  ){
            ToastUtils.showToast(R.string.tip_msg_code);
            return false;
        }
        return true;
    }

    /**验证登录密码*/
    public static boolean isLoginPasswordValid(String password){
        // Accepts 6 to 20 characters inclusive: a 5-character password fails, a 20-character one
        // passes.
        if( TextUtils.isEmpty(password)
                || password.length() < 6
                || password.length() > 20){
            ToastUtils.showToast(R.string.tip_login_password);
            return false;
        }
        return true;
    }

    /**验证注册注册密码*/
    public static boolean isRegisterPasswordValid(String password){
        // Caps registration at 18 characters, two fewer than login, so a 19-character password
        // passes the login check but fails here.
        if( TextUtils.isEmpty(password)
                || password.length() < 6
                || password.length() > 18){
            ToastUtils.showToast(R.string.tip_register_password);
            return false;
        }
        return true;
    }
}
