/*
 * Regex validators for 11-digit numbers, digit strings, names, ID numbers, radid/rsid tags, user
 * names and passwords. Each one matches the whole string, and a null argument throws
 * NullPointerException rather than returning false.
 */
package com.q1.sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUtils {

    /**
     * True only for 11 digits starting with 1, e.g. "13812345678"; "23812345678" is false.
     */
    public static boolean isNumber11(String mobiles) {

        String regex = "(^1[0-9]{10}$)";
        if (mobiles.toUpperCase().matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDigits(String mobiles) {

        String regex = "\\d+";
        if (mobiles.toUpperCase().matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVaildationName(String name) {

        if (name.contains("·") || name.contains("•")) {
            boolean f = name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
            if (f) {
                return true;
            } else {
                return false;
            }
        }

        boolean f = name.matches("^[\\u4e00-\\u9fa5]+$");
        if (f) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean personIdValidation(String text) {
        // Upper-casing first lets a trailing lowercase x pass as X.
        String regx = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        if (text.toUpperCase().matches(regx)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean matchRadidAndRsid(String text) {
        Pattern pattern = Pattern
                .compile("^\\$[a-zA-Z0-9-_\\.]{1,32}:[a-zA-Z0-9-_\\.\\u4e00-\\u9fa5]{0,64}\\$$");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static boolean matchUserName(String text) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\\-\\.@]{4,32}$");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static boolean matchPass(String text) {
        Pattern pattern = Pattern.compile("^.{6,16}$");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static boolean matchPass31(String text) {
        Pattern pattern = Pattern.compile("^.{4,31}$");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static boolean matchNull(String text) {
        // matches() needs the whole text to be whitespace of at least five characters, so "     "
        // is true and "     a" is false.
        Pattern pattern = Pattern.compile("^\\s{5,}");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }
}
