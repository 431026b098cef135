/*
 * Static text helpers. One converts ASCII digits to Persian digits. The others format and parse
 * dates with SimpleDateFormat, using DEFAULT_DATE_FORMAT when no pattern is given. Each overload
 * without a pattern delegates to the version that takes one.
 */
package com.ralvivik.mobile.portal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextManager {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Each digit is replaced on its own and all other characters stay unchanged, so "12:30"
     * becomes "۱۲:۳۰". A null argument throws NullPointerException.
     */
    public static String convertToPersianNumber(String englishNumber) {
        return englishNumber
                .replaceAll("0", "۰")
                .replaceAll("1", "۱")
                .replaceAll("2", "۲")
                .replaceAll("3", "۳")
                .replaceAll("4", "۴")
                .replaceAll("5", "۵")
                .replaceAll("6", "۶")
                .replaceAll("7", "۷")
                .replaceAll("8", "۸")
                .replaceAll("9", "۹");
    }

    public static String formattedStringDate(String formatTemplate, Date date) {
        // A new formatter is built on each call with the default locale and time zone, so calls
        // never share formatter state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatTemplate);
        return dateFormat.format(date);
    }

    public static String formattedStringDate(Date date) {
        return formattedStringDate(DEFAULT_DATE_FORMAT, date);
    }

    public static String formattedNowDate() {
        return formattedStringDate(new Date(System.currentTimeMillis()));
    }

    /**
     * Nulls are rejected explicitly with a message. parse reads from the start of the string and
     * throws ParseException when the pattern cannot match there; text after the match is ignored.
     */
    public static Date stringToDate(String formatTemplate, String formattedDate) throws ParseException, NullPointerException {
        if (formatTemplate == null || formattedDate == null)
            throw new NullPointerException("formatTemplate or formattedDate is Null!!");
        SimpleDateFormat formatter = new SimpleDateFormat(formatTemplate);
        return formatter.parse(formattedDate);
    }

    public static Date stringToDate(String formattedDate) throws ParseException, NullPointerException {
        return stringToDate(DEFAULT_DATE_FORMAT, formattedDate);
    }


}
