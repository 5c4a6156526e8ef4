package com.pelmevio.iveneration.utilis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for classifying user input and reformatting strings. Every method reads its
 * argument directly, so a null argument throws except in detectNull.
 */
public class TextUtilis {

    public final static int FORMAT_MOBILE = 0;
    public final static int FORMAT_EMAIL = 1;
    public final static int FORMAT_OTHER = 2;

    static Pattern letter = Pattern.compile("[a-zA-Z]"); // check text, which has to contain a latin letter
    static Pattern digit = Pattern.compile("[0-9]"); // check text, which has to contain a digit
    static Pattern ph = Pattern.compile("^[09]"); // check text, which for has to start with "0" or "9"
    static Pattern letters = Pattern.compile("[a-zA-z]+");
    static Pattern email = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    static Pattern mobilePhone = Pattern.compile("[0-9]{7,15}");

    /**
     * Group 1 is "+" with one to four digits, then one space, then group 2 is whatever lies
     * between the parentheses, e.g. "+81 (JP)" gives "+81" and "JP".
     */
    static Pattern mobilePrefixWithShortCode = Pattern.compile("(\\+[0-9]{1,4}) \\((.*)\\)");

    /**
     * Extracts the dialing prefix from a text like "+81 (JP)".
     *
     * @return the dialing prefix, e.g. "+81", or an empty string if there is none
     */
    public static String extractMobilePrefix(String mobilePrefix_In) {
        String mobilePrefix = "";

        Matcher mRegex = mobilePrefixWithShortCode.matcher(mobilePrefix_In);

        // find() scans the whole text, so if the pattern occurs more than once the last match
        // wins.
        while (mRegex.find()) {
            if (mRegex.group(1) != null) {
                mobilePrefix = mRegex.group(1);
            }
        }

        return mobilePrefix;
    }

    /**
     * Returns "NumCode" and "CountryCode" keys when the text matches, and an empty map when it
     * does not.
     */
    public static Map extractMobilePrefixAndShortcode(String mobileWithPrefix) {
        Map ret = new HashMap<>();
        Matcher mRegex = mobilePrefixWithShortCode.matcher(mobileWithPrefix);

        while (mRegex.find()) {
            if (mRegex.group(1) != null) {
                ret.put("NumCode", mRegex.group(1));
            }

            if (mRegex.group(2) != null) {
                ret.put("CountryCode", mRegex.group(2));
            }
        }

        return ret;
    }

    public static int checkUsernameFormat(String inputUsername) {
        Matcher emailMatcher = email.matcher(inputUsername);
        letters.matcher(inputUsername);
        Matcher mobileMatcher = mobilePhone.matcher(inputUsername); // check if the input is number, and the lenght of the text

        // The email test runs first. A string matching both patterns is never reported as
        // FORMAT_MOBILE.
        if (emailMatcher.matches()) {
            return FORMAT_EMAIL;
        }
        else if (mobileMatcher.matches()) {
            return FORMAT_MOBILE;
        }

        return FORMAT_OTHER;
    }

    /**
     * password format, requires at least one letter and one digit
     */

    public static boolean vaildPassword(String str) {
        Matcher m = letter.matcher(str); // check if the input is text
        Matcher n = digit.matcher(str); // check if the input is number

        // find() looks for a match anywhere in the text, so "a1" passes. Length is not checked.
        if (m.find() && n.find()) {
            return true;
        }

        return false;
    }

    public static boolean vaildPhone(String str) {
        Matcher m = ph.matcher(str);
        // Only the first character is checked, so "0" alone passes and an empty string fails.
        if (m.find()) {
            return true;
        }

        return false;
    }

    public static String replaceBOM(String str) {
        return str.replace("\r\n", "").replace("\r", "").replace("\n", "");
    }

    public static String replaceMonthToShort(String date_format) {
        // SimpleDateFormat is lenient by default, so a month such as "2020/13" rolls over into the
        // next year rather than failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM", Locale.getDefault());

        String monthname = "";
        try {
            Calendar thisDate = Calendar.getInstance();
            thisDate.setTime(sdf.parse(date_format));

            // The month name is always English, e.g. "2020/03" gives "Mar", whatever the default
            // locale is.
            monthname = thisDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable input returns an empty string rather than throwing.
        return monthname;
    }

    public static String replaceMonthString(String yearandmonth) {
        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

        String dateFormat = "";
        try {
            // For example, "2020/03" becomes "2020年03月". Unparseable input returns an empty
            // string.
            dateFormat = myFormat.format(fromUser.parse(yearandmonth));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormat;
    }

    /**
     * insert the separator after every 4 digits of the credit card number
     */
    public static String formatCreditCard(String ccNumberStr, String separator) {

        char[] valueChars = NumberHelper.cleanNumber(ccNumberStr)
                .replace(".", "")
                .toCharArray();

        final StringBuilder grouped = new StringBuilder();
        // The digits keep their order. For example, "1234567890" with " " gives "1234 5678 90".
        for (int i = 0; i < valueChars.length; ++i) {
            if (i % 4 == 0 && i > 0) {
                grouped.append(separator);
            }
            grouped.append(valueChars[i]);
        }

        return grouped.toString();
    }

    /**
     * Full-width characters become half-width. U+3000 becomes a space, and U+FF01 to U+FF5E map
     * down by 65248 to '!' to '~'.
     */
    public static String ToDBC(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String detectNull(String str) {

        if (str == null) {
            return "";
        }
        else if (str.isEmpty() || str.equals("null")) {
            return "";
        }
        else {
            return str;
        }
    }

}
