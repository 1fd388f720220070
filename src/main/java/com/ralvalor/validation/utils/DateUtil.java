/*
 * Checks that a string is a complete, strictly valid date, either in the yyyy-MM-dd pattern or in
 * a pattern the caller supplies. Each call builds its own SimpleDateFormat with leniency off, so
 * an impossible day such as 2023-02-30 fails. An exception thrown while parsing returns false
 * rather than propagating.
 */
package com.ralvalor.validation.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class DateUtil {

    public static boolean isDate(String date) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            sd.setLenient(false);
            // parse(String) needs only the leading text to match, so the whole text must be used.
            ParsePosition position = new ParsePosition(0);
            if (sd.parse(date, position) == null || position.getIndex() != date.length()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same rules as the one-argument form but with the caller's pattern. The formatter is
     * built before the try block, so an error from the pattern itself is not turned into false.
     */
    public static boolean isDate(String date, String format) {
        SimpleDateFormat sd = new SimpleDateFormat(format);
        try {
            sd.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            if (sd.parse(date, position) == null || position.getIndex() != date.length()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
