/*
 * Static helpers that convert between dp and pixels using the display density, plus a password
 * check that logs which character classes appear.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public class CommonUtils {
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // At 320 dpi the factor is 320 / 160 = 2, so 10 dp gives 20 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // At 480 dpi the factor is 3, so 30 px gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return  dp;
    }

    public static boolean isLegalPassword(String password)
    {
        // The escapes add backslash and double quote to the set, and each character is tested as a
        // plain substring, not as a regex.
        String symbol = "<>@!#$%^&*()_+[]{}?:;|'\\\"\\\\,./~`-=";
        if(password.matches(".*[0-9].*") == true)
        {
            Log.e("","isLegalPassword number +");
        }
        if(password.matches(".*[A-Z].*") == true)
        {
            Log.e("","isLegalPassword Upper +");
        }
        if(password.matches(".*[a-z].*") == true)
        {
            Log.e("","isLegalPassword Lower +");
        }
        if(isContainSymbol(password,symbol) == true)
        {
            Log.e("","isLegalPassword symbol +");
        }
        // The result is true for every input, and the checks above only write log lines.
        return true;
    }

    private static boolean isContainSymbol(String str, String symbol)
    {
        // Stops at the first match, and an empty str gives false.
        for(int i = 0;i < symbol.length();i++)
        {
            if(str.contains(symbol.substring(i,i+1)) == true)
            {
                return true;
            }
        }
        return false;
    }
}
