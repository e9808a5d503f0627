/*
 * Parses trimmed decimal text into an int or a long and returns the caller's default on any
 * failure.
 */
package com.galsavan.android.common;

/** Text to number; null, empty or malformed text gives the default. */
public final class Numeric {
    private Numeric() {
    }

    public static int convertToNumber(String text, int defaultValue) {
        try {
            // Trimming lets " 42 " give 42. Null text throws inside the try and so gives the
            // default, and so does overflow, such as "3000000000" for an int.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long convertToNumber(String text, long defaultValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
