package com.pelmevio.iveneration.utilis;

/**
 * Number text helpers.
 */
public class NumberHelper {

    /** Keeps only the digits and decimal points of a number typed with spaces, dashes or the like. */
    public static String cleanNumber(String number) {
        return number == null ? "" : number.replaceAll("[^0-9.]", "");
    }
}
