/*
 * Validates phone numbers, e-mail addresses and ID card numbers by matching each against a fixed
 * regular expression.
 */
package com.soldalin.party.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /** 11位手机号，1开头，第二位3-9 */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    private static final String REGEX_EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    /** 18位身份证：6位地区码，yyyyMMdd出生日期，3位顺序码，1位校验码(数字或X) */
    private static final String REGEX_ID_CARD18 = "^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$";

    /** 15位身份证：6位地区码，yyMMdd出生日期，3位顺序码 */
    private static final String REGEX_ID_CARD15 = "^\\d{6}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$";

    public static boolean isMobile(String input) {
        return isMatch(REGEX_MOBILE, input);
    }

    public static boolean isEmail(String input) {
        return isMatch(REGEX_EMAIL, input);
    }

    /**
     * The birth date is checked by digit ranges only, month 01–12 and day 01–31, and the last
     * character may be any digit or X; it is not computed.
     */
    public static boolean isIdCard18(String input) {
        return isMatch(REGEX_ID_CARD18, input);
    }

    public static boolean isIdCard15(String input) {
        return isMatch(REGEX_ID_CARD15, input);
    }

    private static boolean isMatch(String regex, String input) {
        // Null and empty input give false without matching; Pattern.matches compiles the pattern
        // on each call and must match the whole string.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
