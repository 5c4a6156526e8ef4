// Part of the stand-in backend (see StandInServer): an ancestor's lunar dates, worked out from its birth and death dates
// with ICU4J's ChineseCalendar, in the forms the app shows ("庚申年三月十三", "1920 3rd month 13").
package standin.server;

import static standin.server.Store.str;

import com.google.gson.JsonObject;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;

class Lunar {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private static final String[] TENS = {"初", "十", "廿"};
    private static final String DIGITS = "十一二三四五六七八九";

    /** Sets date_of_birth_lunar_tw/_cn/_en and death_date_lunar_* from the ancestor's dateOfBirth and deathDate. */
    static void fill(JsonObject ancestor) {
        put(ancestor, "date_of_birth_lunar_", str(ancestor, "dateOfBirth"));
        put(ancestor, "death_date_lunar_", str(ancestor, "deathDate"));
    }

    private static void put(JsonObject ancestor, String prefix, String date) {
        String tw = "", cn = "", en = "";
        if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            LocalDate day0 = LocalDate.parse(date);
            ChineseCalendar lunar = new ChineseCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);
            lunar.setTime(Date.from(day0.atStartOfDay(ZoneOffset.UTC).toInstant()));
            int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
            int month = lunar.get(ChineseCalendar.MONTH) + 1;
            int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
            boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            String text = STEMS.charAt(cycleYear % 10) + "" + BRANCHES.charAt(cycleYear % 12) + "年%s" + MONTHS[month - 1] + "月"
                    + (day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10] + DIGITS.charAt(day % 10));
            tw = String.format(text, leap ? "閏" : "");
            cn = String.format(text, leap ? "闰" : "");
            // The lunar year's months 11 and 12 run into January and February of the next solar year.
            int year = day0.getYear() - (month >= 11 && day0.getMonthValue() <= 2 ? 1 : 0);
            en = year + (leap ? " leap " : " ") + month + (month == 1 ? "st" : month == 2 ? "nd" : month == 3 ? "rd" : "th") + " month " + day;
        }
        ancestor.addProperty(prefix + "tw", tw);
        ancestor.addProperty(prefix + "cn", cn);
        ancestor.addProperty(prefix + "en", en);
    }
}
