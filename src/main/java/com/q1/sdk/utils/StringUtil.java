/*
 * Static, stateless string helpers for the SDK's UI and account checks. They cover password
 * character checks, joining a map into a query string, birth-year and age estimates from an ID
 * number, phone masking, colouring text split by spaces, and timestamp formatting. Only the colour
 * helper touches the SDK context, to resolve colour resources.
 */
package com.q1.sdk.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public class StringUtil {

    /**
     * True unless every character is a plain space; an empty string gives 0 == 0 and therefore
     * false.
     */
    private static boolean checkBlankSpace(String password) {
        int length = password.length();
        int blankiNum = 0;
        for (int i = 0; i < length; i++) {
            String temp = password.charAt(i) + "";
            if (" ".equals(temp)) {
                blankiNum++;
            }
        }
        return length != blankiNum;
    }

    /**
     * Accepts a password that is not all spaces and has at least one printable non-space ASCII
     * character, e.g. "  a" passes and a password of only non-ASCII characters fails.
     */
    public static boolean checkPwd(String password) {
        if(checkBlankSpace(password) && cntVisitChar(password)>=1) {
            return true;
        } else {
            return false;
        }
    }
    private static int cntVisitChar(String s) {
        char[] chars = s.toCharArray();
        int intNum = 0;
        for (char c : chars) {
            // Counts chars from '!' (33) to '~' (126), that is printable ASCII without the space.
            if (c > 32 && c <= 126) {
                intNum++;
            }
        }
        return intNum;
    }

    /**
     * Joins entries as key=value with '&' in the map's iteration order, without URL-encoding, and
     * drops the trailing '&'; an empty map gives "".
     */
    public static String convertMap2String(Map<String, Object> params) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        if (stringBuilder.length() == 0) {
            return "";
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    /**
     * An empty or too-short ID gives birth year -1, so the returned age becomes the current year
     * plus one.
     */
    public static int getAgeByIdCard(String IdCard) {
        Calendar cal = Calendar.getInstance();
        int year = getBirthYear(IdCard);
        int agebir = 0;
        agebir = cal.get(Calendar.YEAR) - Integer.valueOf(year);//得到的年龄有可能多一岁,其实是没有到一周年
        Q1LogUtils.d("get year:" + year);
        Q1LogUtils.d("get Age:" + agebir);
        return agebir;
    }

    /**
     * True only when a birth year could be parsed and is not after the current year; there is no
     * further range check.
     */
    public static boolean getAgeIsValidation(String IdCard) {
       if(TextUtils.isEmpty(IdCard)) {
           return false;
       }
       Calendar cal = Calendar.getInstance();
       int year = getBirthYear(IdCard);
       if (year > 0 && year <= cal.get(Calendar.YEAR)) {
           return true;
       } else {
           return false;
       }
    }

    /**
     * A 15-character ID carries two year digits at indexes 6 and 7, prefixed here with "19". Any
     * other ID of 10 or more characters reads four digits at indexes 6 to 9, and shorter input
     * gives -1. Non-digits at those positions make Integer.valueOf throw NumberFormatException.
     */
    private static int getBirthYear(String IdCard) {
        int yearBirth = -1;
        if(TextUtils.isEmpty(IdCard)) {
            return yearBirth;
        }
        if (IdCard.length() == 15) {
            String year = "19" + IdCard.substring(6, 8);
            yearBirth = Integer.valueOf(year);
        } else if (IdCard.length() >= 10) {
            yearBirth = Integer.valueOf(IdCard.substring(6, 10));
        }
        return yearBirth;
    }

    /**
     * Masks characters 3 to 6 of numbers with 11 or more characters, e.g. "12345678901" becomes
     * "123****8901". Shorter numbers come back unchanged, and empty or null input gives "".
     */
    public static String getStarMobile(String mobile) {
       if(!TextUtils.isEmpty(mobile)) {
           if(mobile.length() >= 11) {
               mobile = mobile.substring(0,3)+"****" + mobile.substring(7);
               return mobile;
           } else {
               return mobile;
           }
       } else {
           return "";
       }
    }

    /**
     * Colours text around the first space. If splitting on spaces leaves one part, the text before
     * the first space gets color_888888. Otherwise blue covers the first space plus the second
     * part, e.g. "Tap Here now" colours " Here" at offsets 3 to 8. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static SpannableStringBuilder setTextColor(String txt) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txt);

        int end = txt.indexOf(" ");
        if(end != -1) {
            int first = txt.substring(0, txt.indexOf(" ")).length();
            String strs[] = txt.split(" ");
            if (strs != null) {
                if(strs.length <= 1) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Q1SdkManager.getInstance().getContext(), R.color.color_888888)), 0, end, 33);
                } else {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Q1SdkManager.getInstance().getContext(), R.color.blue)), first, (first + strs[1].length() + 1), 33);
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Formats epoch milliseconds in the device's default time zone and locale, since the formatter
     * is built without either.
     */
    public static String timeStampDate(long timeStamp) {
        String date = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(date);
        return simpleDateFormat.format(timeStamp);
    }

}
