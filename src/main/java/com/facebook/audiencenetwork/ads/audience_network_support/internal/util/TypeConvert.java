package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

public class TypeConvert {
    /**
     * Converts {@link String} to {@code boolean}
     *
     * @param string The string representation of the boolean value. A valid representation is
     *     case-insensitive and is one of "true", "1" or "yes".
     * @return The decoded boolean value.
     */
    public static boolean strToBoolean(String string) {
        // Throws NullPointerException on null. Any other text, e.g. "0", "no" or "", gives false.
        // Case is ignored, so "YES" gives true.
        return string.equalsIgnoreCase("true") || string.equalsIgnoreCase("1") || string.equalsIgnoreCase("yes");
    }

    /**
     * Decodes {@link String} into {@code non-negative float}, returns 0.0f if the value provided is
     * not a valid float value.
     *
     * @param value The string representation of the float value.
     * @return The decoded float value. Returns 0.0f if the provided value cannot be decoded
     *     successfully or is negative.
     */
    public static float strToUnsignedFloat(String value) {
        float result;
        try {
            // A null value throws NullPointerException, which this catch does not handle.
            // Surrounding whitespace is trimmed, and forms like "1e3", "2f" and "Infinity" are
            // accepted.
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            result = 0.0f;
        }
        // "NaN" parses but fails the >= 0 test, so it becomes 0.0f. "-0" passes and yields -0.0f.
        return result >= 0 ? result : 0.0f;
    }

    /**
     * Decodes {@link String} into {@code float}, returns 0.0f if the value provided is not a valid
     * float value.
     *
     * @param value The string representation of the float value.
     * @return The decoded float value. Returns 0.0f if the provided value cannot be decoded
     *     successfully.
     */
    public static float strToFloat(String value) {
        float result;
        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            result = 0.0f;
        }
        // NaN and infinities are returned unchanged.
        return result;
    }

    /**
     * Returns a non-null String without modifying the input
     * If the input is null, this returns an empty string "",
     * otherwise the input string is used
     *
     * @param string The input string
     * @return A non-null String
     */
    public static String nonNullStr(String string) {
        return (string == null) ? "" : string;
    }

    /**
     * Decodes {@link String} into {@code non-negative int}, returns 0 if the value provided is not a
     * valid int value.
     *
     * @param value The string representation of the int value.
     * @return The decoded int value. Returns 0 if the provided value cannot be decoded successfully
     *     or is negative.
     */
    public static int strToUnsignedInt(String value) {
        int result;
        try {
            // Decimals such as "1.5" and values outside the int range such as "3000000000" both
            // fail here and give 0.
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result >= 0 ? result : 0;
    }

    /**
     * Decodes {@link String} into {@code int}, falling back to truncating a float value. Returns 0
     * if the value provided is neither a valid int nor a valid float value.
     *
     * @param value The string representation of the int or float value.
     * @return The decoded int value. Returns 0 if the provided value cannot be decoded
     *     successfully.
     */
    public static int strToInt(String value) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                // Truncates toward zero: "1.9" gives 1 and "-1.9" gives -1. Out-of-range values
                // clamp, so "1e10" gives Integer.MAX_VALUE. "NaN" gives 0.
                result = (int) Float.parseFloat(value);
            } catch (NumberFormatException ex) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Decodes {@code Set<String>} to a String separated by a delimiter.
     *
     * @param collectionOfStrings The set containing multiple strings to be joined.
     * @param delimiter The delimiter that will separate the joined strings.
     * @return A String containing all the strings from the set separated by the delimiter.
     */
    public static String stringSetToString(final Set<String> collectionOfStrings,
            final String delimiter) {
        StringBuilder result = new StringBuilder();

        // Output order follows the set's iteration order. An empty set yields "".
        for (String string : collectionOfStrings) {
            result.append(string);
            result.append(delimiter);
        }

        // strip the trailing delimiter, as appended (a null delimiter is appended as "null")
        return result.length() > 0
                ? result.substring(0, result.length() - String.valueOf(delimiter).length())
                : "";
    }

    /**
     * Decodes string from {@link InputStream}.
     *
     * @param inputStream The inputStream containing the String.
     * @return The String in the inputStream.
     */
    public static String toString(InputStream inputStream) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            // available() only sizes the initial buffer; the loop reads to end of stream
            // regardless.
            StringBuilder total = new StringBuilder(inputStream.available());
            String line;
            // readLine strips line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab". Bytes are decoded with the platform default charset, and the stream is
            // left open.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            return total.toString();
        } catch (Exception e) {
            // Any failure, including a null stream, discards partly read text and returns "".
            return "";
        }
    }
}
