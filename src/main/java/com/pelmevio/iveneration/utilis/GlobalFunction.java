/*
 * Static helpers shared by the app's screens: shared server URL fields, display formatting for
 * ancestor records and elapsed times, toolbar and dialog setup, image and video pickers, and
 * handling of the server's common JSON result. The four URL fields are initialized once from a
 * system property, then can be overwritten by handleCommonResultWithMsg after getCurrentServer's
 * request completes. Network helpers post through Ion, parse into CommonResult, and pass the
 * result first to a handleCommonResult variant and then to an optional onLoadCompleteListener.
 * Localized text throughout is chosen by the LangUtils language code: 1 reads the tw field, 2 cn,
 * 0 en, and any other code leaves the text empty.
 */
package com.pelmevio.iveneration.utilis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.member.ForgetPassSmsResult;
import com.pelmevio.iveneration.models.memory.Ancestor;
import com.pelmevio.iveneration.views.activities.AncestorSoulsActivity;
import com.pelmevio.iveneration.views.activities.FamilyTreeListActivity;
import com.pelmevio.iveneration.views.activities.MyBaseAppCompatActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.List;

// 原始全域函式, data 單純放置
public class GlobalFunction extends MyBaseAppCompatActivity {

    /**
     * Read once at class initialization; the JVM system property "iveneration.server" overrides
     * the built-in host, and it is never reassigned afterwards.
     */
    private static String baseAPIURL = System.getProperty("iveneration.server", "https://www.memorial.example");

    /**
     * Static initializers run in declaration order, so each derived URL sees the fields above it;
     * later reassignment of these public fields (see handleCommonResultWithMsg) does not go back
     * through baseAPIURL.
     */
    public static String globalAPIURL = baseAPIURL+"/index.php/";
    public static String globalVideoURL = baseAPIURL+"/data/video/";
    public static String globalIMGURL = baseAPIURL;
    /**
     * Built from globalAPIURL, so every code path that changes globalAPIURL also rebuilds this
     * field right after it.
     */
    public static String globalFTMainURL = globalAPIURL+"familyTreeMobile/treeNew?familyTreeId=";
    /**
     * Request codes passed to startActivityForResult by galleryIntent and galleryVideoIntent; the
     * calling activity's onActivityResult must compare against these same values.
     */
    public static final int PICK_IMAGE_REQUEST = 1;

    public static final int PICK_VIDEO_REQUEST = 2;
    /**
     * 詳細資料的條列式換行的方式
     * @param context
     * @param memory
     * @param txt_name
     */
    public static void setAncestorInfo(Context context, Ancestor memory, TextView txt_name) {
        // All three display flags default to true when the preference has never been stored;
        // together they decide which of the three text parts appear and where the line breaks go.
        boolean PREF_MEMORY_DISPLAY_NAME = Prefs.getBoolean("PREF_MEMORY_DISPLAY_NAME", true);
        boolean PREF_MEMORY_DISPLAY_YEAR_NEW = Prefs.getBoolean("PREF_MEMORY_DISPLAY_YEAR_NEW", true);
        boolean PREF_MEMORY_DISPLAY_OLD_YEAR = Prefs.getBoolean("PREF_MEMORY_DISPLAY_OLD_YEAR", true);

        String name = TextUtilis.detectNull(memory.getName());
        String date_of_birth = TextUtilis.detectNull(memory.getDateOfBirth());
        String death_date = TextUtilis.detectNull(memory.getDeathDate());
        String date_of_birth_lunar = "";
        String death_date_lunar = "";

        // Picks the lunar date strings matching the UI language; for any other code they stay
        // empty and the null checks below keep later isEmpty calls from failing.
        int systemLanguage = LangUtils.getSystemLanguage(context);
        if (systemLanguage == 1) {
            date_of_birth_lunar = memory.getDate_of_birth_lunar_tw();
            death_date_lunar = memory.getDeath_date_lunar_tw();
        } else if (systemLanguage == 2) {
            date_of_birth_lunar = memory.getDate_of_birth_lunar_cn();
            death_date_lunar = memory.getDeath_date_lunar_cn();
        } else if (systemLanguage == 0) {
            date_of_birth_lunar = memory.getDate_of_birth_lunar_en();
            death_date_lunar = memory.getDeath_date_lunar_en();
        }

        if (date_of_birth_lunar == null) {
            date_of_birth_lunar = "";
        }

        if (death_date_lunar == null) {
            death_date_lunar = "";
        }

        // The name is blanked, not removed, so the concatenation at the end still works; it only
        // drops the leading newline logic below.
        if (!PREF_MEMORY_DISPLAY_NAME) {
            name = "";
        }

        String displayYear = "";
        // The newline after the name is added whenever names and years are both enabled, even if
        // neither date is long enough to produce a year range.
        if (PREF_MEMORY_DISPLAY_YEAR_NEW) {
            if (PREF_MEMORY_DISPLAY_NAME) {
                name += "\n";
            }
            // Only the first four characters are taken as the year, so dates must be longer than
            // four characters and start with the year; e.g. birth "yyyy-MM-dd" and an empty death
            // date give "(yyyy- )", while a four-character value yields no range at all.
            if (date_of_birth.length() > 4 && death_date.length() > 4) {
                displayYear += "(" + date_of_birth.substring(0, 4) + "-" + death_date.substring(0, 4) + ")";
            } else if ((date_of_birth.length() > 4 && death_date.isEmpty())) {
                displayYear += "(" + date_of_birth.substring(0, 4) + "- )";
            } else if (death_date.length() > 4 && date_of_birth.isEmpty()) {
                displayYear += "(-" + death_date.substring(0, 4) + ")";
            }
        }
        String displayLunar = "";
        if (PREF_MEMORY_DISPLAY_OLD_YEAR) {
            // The lunar line starts on a new line only if some text was placed before it, so with
            // names and years off it becomes the first line.
            if (PREF_MEMORY_DISPLAY_YEAR_NEW || PREF_MEMORY_DISPLAY_NAME) {
                displayLunar += "\n";
            }
            // Four cases by which lunar dates exist: neither gives "( - )", death only or birth
            // only uses the single-date string resources, and both use the lunar-specific
            // born/died resources.
            if (date_of_birth_lunar.isEmpty() && death_date_lunar.isEmpty()) {
                displayLunar += "( - )";
            } else if (date_of_birth_lunar.isEmpty() && !death_date_lunar.isEmpty()) {
                displayLunar += "( - " + context.getString(R.string.general_died_in, death_date_lunar) + ")";
            } else if (!date_of_birth_lunar.isEmpty() && death_date_lunar.isEmpty() ) {
                displayLunar += "(" + context.getString(R.string.general_born_in, date_of_birth_lunar) + " - )";
            } else {
                displayLunar += "(" + context.getString(R.string.general_born_in_lunar, date_of_birth_lunar) + " - " + context.getString(R.string.general_died_in_lunar, death_date_lunar) + ")";
            }
        }

        // With every part disabled the view is hidden instead of showing an empty string; any
        // enabled part makes it visible again, which matters when the view is recycled.
        if (!PREF_MEMORY_DISPLAY_NAME & !PREF_MEMORY_DISPLAY_YEAR_NEW & !PREF_MEMORY_DISPLAY_OLD_YEAR) {
            txt_name.setVisibility(View.GONE);
        } else {
            txt_name.setVisibility(View.VISIBLE);
            txt_name.setText(name + displayYear + displayLunar);
        }
    }

    /**
     * Shows the time of each message date.
     *
     * @param targetCal
     * @return
     */
    public static String getCompareTime(Context context, String targetCal) {
        // Returns "error" when parsing fails, for example a null input or a date without three
        // dash-separated parts.
        String result = null;
        try {
            Calendar nowCal = Calendar.getInstance();
            Calendar targetTime = Calendar.getInstance();
            // Expected input is "yyyy-MM-dd" optionally followed by a space and "HH:mm"; fields
            // not set here keep the current clock's values, so a date-only string takes today's
            // hour and minute, and seconds always come from now.
            String targetdate = targetCal.split(" ")[0];

            targetTime.set(Calendar.YEAR, Integer.valueOf(targetdate.split("-")[0]));
            targetTime.set(Calendar.MONTH, Integer.valueOf(targetdate.split("-")[1]) - 1);
            targetTime.set(Calendar.DAY_OF_MONTH, Integer.valueOf(targetdate.split("-")[2]));
            if (targetCal.split(" ").length > 1) {
                String targettime = targetCal.split(" ")[1];
                targetTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(targettime.split(":")[0]));
                targetTime.set(Calendar.MINUTE, Integer.valueOf(targettime.split(":")[1]));
            }

            long miles1 = nowCal.getTimeInMillis();
            long miles2 = targetTime.getTimeInMillis();

            // The absolute difference makes a future time read the same as a past one, e.g. one
            // hour ahead still yields "1" plus the hour-ago text.
            long diff = Math.abs(miles1 - miles2);

            Log.e("getCompareTime", "getCompareTime:" + diff);

            // 顯示秒數(60以內)
            long seconds = diff / 1000;
            // Each unit is checked in turn and the first count under its limit wins; e.g. a diff
            // of 5,400,000 ms gives 5400 seconds, then 90 minutes, both too large, then 1 hour,
            // which is returned.
            if (seconds < 60) {
                result = String.valueOf(seconds) + context.getString(R.string.general_sec_ago);
                return result;
            }

            // 顯示分鐘
            long minutes = diff / (60 * 1000);
            if (minutes < 60) {
                result = String.valueOf(minutes) + context.getString(R.string.general_min_ago);
                return result;
            }

            // 顯示小時
            long hours = diff / (60 * 60 * 1000);
            if (hours < 24) {
                result = String.valueOf(hours) + context.getString(R.string.general_hour_ago);
                return result;
            }

            // 顯示天數
            long days = diff / (24 * 60 * 60 * 1000);
            if (days < 30) {
                result = String.valueOf(days) + context.getString(R.string.general_day_ago);
                return result;
            }

            // 月
            long month = diff / (30L * 24 * 60 * 60 * 1000);
            // A month is counted as 30 days, so 45 days gives 1 month and 400 days gives 13, which
            // falls through to the year branch.
            if (month < 12) {
                result = String.valueOf(month) + context.getString(R.string.general_month_ago);
                return result;
            }

            // A year is 12 of those 30-day months, 360 days, so 400 days gives 1 year.
            long year = diff / (12L * 30L * 24 * 60 * 60 * 1000);

            result = String.valueOf(year) + context.getString(R.string.general_year_ago);

            return result;
        } catch (Exception e) {
            // The same "error" string is returned whichever exception occurs inside the parsing.
            e.printStackTrace();
            result = "error";
        }
        return result;
    }

    /**
     * 比較兩個時間的先後
     *
     * @param pastCal              指定的時間
     * @param nowCal               比較的時間
     * @return return 如果日期相同或解析失敗return 0 ,pastCal之前return -1 否則return 1
     */
    public static int compareTime(String pastCal, String nowCal) {
        try {
            Calendar pastC = Calendar.getInstance();
            // A null pastCal skips parsing and leaves pastC at the current moment, so the
            // comparison then measures nowCal against the real clock.
            if (pastCal != null) {
                String pastdate = pastCal.split(" ")[0];
                pastC.set(Calendar.YEAR, Integer.valueOf(pastdate.split("-")[0]));
                pastC.set(Calendar.MONTH, Integer.valueOf(pastdate.split("-")[1]) - 1);
                pastC.set(Calendar.DAY_OF_MONTH, Integer.valueOf(pastdate.split("-")[2]));
                if (pastCal.split(" ").length > 1) {
                    String targettime = pastCal.split(" ")[1];
                    pastC.set(Calendar.HOUR_OF_DAY, Integer.valueOf(targettime.split(":")[0]));
                    pastC.set(Calendar.MINUTE, Integer.valueOf(targettime.split(":")[1]));
                }
            }

            // Parsed with the same "yyyy-MM-dd[ HH:mm]" rules as pastCal; a null or malformed
            // nowCal throws inside the try and the method returns 0.
            Calendar nowC = Calendar.getInstance();
            String nowdate = nowCal.split(" ")[0];
            nowC.set(Calendar.YEAR, Integer.valueOf(nowdate.split("-")[0]));
            nowC.set(Calendar.MONTH, Integer.valueOf(nowdate.split("-")[1]) - 1);
            nowC.set(Calendar.DAY_OF_MONTH, Integer.valueOf(nowdate.split("-")[2]));
            if (nowCal.split(" ").length > 1) {
                String targettime = nowCal.split(" ")[1];
                nowC.set(Calendar.HOUR_OF_DAY, Integer.valueOf(targettime.split(":")[0]));
                nowC.set(Calendar.MINUTE, Integer.valueOf(targettime.split(":")[1]));
            }

            // Calendar.compareTo returns -1, 0 or 1; because unset seconds and milliseconds come
            // from getInstance, two strings naming the same minute can still differ slightly when
            // the two calendars were created at different instants.
            return pastC.compareTo(nowC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sends the text as a plain-text share aimed at a single package; startActivity throws
     * ActivityNotFoundException if that package has no matching activity, so callers can check
     * isAppExist first.
     */
    public static void sharedByPackageName(Activity activity, String pkgName, String title) {
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, title);
        sendIntent.setType("text/plain");
        sendIntent.setPackage(pkgName);
        activity.startActivity(sendIntent);
    }

    /**
     * The query intent carries only the package, so any activity of that package that resolves it
     * counts.
     */
    public static boolean isAppExist(Activity activity, String pkgName) {
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(new Intent().setPackage(pkgName),
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matched; a null list from the package manager returns
        // false.
        return apps != null && (apps != null && apps.size() >= 1);
    }

    /**
     * The activity's layout must contain the brave_boy_toolbar view with a toolbar_title TextView
     * inside, or findViewById returns null and the calls below throw.
     */
    public static Toolbar setupActionBar(AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.brave_boy_toolbar);
        TextView txtTitle = toolbar.findViewById(android.R.id.title);

        activity.setSupportActionBar(toolbar);
        // The built-in title is hidden because the text is written to the custom toolbar_title
        // view instead; this one-argument-short form always enables the home/up button.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);

        return toolbar;
    }

    /**
     * Same setup with the up button controlled by the flag; a null Boolean would throw when
     * unboxed.
     */
    public static Toolbar setupActionBar(AppCompatActivity activity, String title, Boolean setHomeButtonEnabled) {
        Toolbar toolbar = activity.findViewById(R.id.brave_boy_toolbar);
        TextView txtTitle = toolbar.findViewById(android.R.id.title);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(setHomeButtonEnabled);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(setHomeButtonEnabled);

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);

        return toolbar;
    }

    /**
     * Same as the three-argument form, and also replaces the toolbar's layout params, after the
     * title is set.
     */
    public static Toolbar setupActionBar(AppCompatActivity activity, String title, Boolean setHomeButtonEnabled, Toolbar.LayoutParams params){
        Toolbar toolbar = activity.findViewById(R.id.brave_boy_toolbar);
        TextView txtTitle = toolbar.findViewById(android.R.id.title);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(setHomeButtonEnabled);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(setHomeButtonEnabled);

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        toolbar.setLayoutParams(params);
        return toolbar;

    }

    /**
     * Callback used by deleteMemorialItem and getCurrentServer, receiving the parsed result
     * object, which is null when the request or parsing failed.
     */
    public interface onLoadCompleteListener {
        public void OnCompleteListener(Object obj);
    }

    /**
     * Null or empty input is returned as is.
     */
    public static String convertUrl(String url) {
        if(TextUtils.isEmpty(url))
            return url;

        // Only spaces are encoded, as %20; other characters that need escaping pass through
        // unchanged.
        return url.replaceAll(" " , "%20");
    }

    /**
     * 緬懷的點選功能
     *
     * @param context
     * @param title
     */
    public static void selMemoryFunction(final Activity context, final String title, final int ancestorId, final String planName) {
        // The list starts with no item selected (index -1), and the chosen index maps to the
        // menu_memory_function array order: 0 family tree, 1 ancestor souls, 2 worship event.
        new MaterialDialog.Builder(context)
                .title(R.string.my_ancestor_veneration_function)
                .items(R.array.menu_memory_function)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // 未選擇任何項目
                        if (which == -1) {
                            // Returning false rejects the empty selection, while true below
                            // accepts the chosen item.
                            return false;
                        }
                        switch (which) {
                            case 0:// 家譜
                                Intent treeIntent = new Intent(context, FamilyTreeListActivity.class);
                                treeIntent.putExtra("ancestorId", ancestorId);
                                context.startActivity(treeIntent);
                                break;
                            case 1:// 祖先魂魄
                                // Tablets open the souls screen directly; on other devices it
                                // opens only after the rotate confirmation dialog is dismissed,
                                // and the title parameter is used only for that dialog.
                                if (WorshipApplication.IS_TABLET) {
                                    Intent soulsIntent = new Intent(context, AncestorSoulsActivity.class);
                                    soulsIntent.putExtra("ancestorId", ancestorId);
                                    soulsIntent.putExtra("EXTRA_PLAN_NAME", planName);
                                    context.startActivity(soulsIntent);
                                } else {
                                    CustomDialog.showRotateConfirmDialog(context, title, false, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            Intent soulsIntent = new Intent(context, AncestorSoulsActivity.class);
                                            soulsIntent.putExtra("ancestorId", ancestorId);
                                            soulsIntent.putExtra("EXTRA_PLAN_NAME", planName);
                                            context.startActivity(soulsIntent);
                                        }
                                    });
                                }
                                break;
                            case 2://祭祖活動
                                Intent worshipEventIntent = new Intent(context, WorshipEventActivity.class);
                                context.startActivity(worshipEventIntent);
                                break;
                        }
                        return true;
                    }
                })
                .positiveText(R.string.general_ok)
                .negativeText(R.string.general_cancel)
                .dividerColor(Color.parseColor("#3F51B5"))
                .show();
    }


    /**
     * 切換checkbox的控制
     *
     * @param value
     * @return
     */
    public static String getCheckValue(boolean value) {
        // Maps a checkbox state to the "Y"/"N" flag form.
        if (value) {
            return "Y";
        } else {
            return "N";
        }
    }

    public static void showMessage(Context context, String msg) {
        // The application context lets the toast outlive the calling activity; it is shown long
        // and centered.
        Context AppContext = context.getApplicationContext();
        Toast toast = Toast.makeText(AppContext, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Changes the existing layout params object in place; every view must already have layout
     * params, otherwise getLayoutParams returns null and the loop throws.
     */
    public static void setSize(View[] views, int size) {
        for (View v : views) {
            v.getLayoutParams().width = size;
            v.getLayoutParams().height = size;
        }
    }

    public static void setSize(View[] views, int w, int h) {
        for (View v : views) {
            v.getLayoutParams().width = w;
            v.getLayoutParams().height = h;
        }
    }

    /**
     * Calls a public static method by name; getMethod matches the exact parameter types, and the
     * null receiver means only static methods work.
     */
    public static Object reflectStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] params) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes).invoke(null, params);
        } catch (ClassNotFoundException e) {
            // Each reflective failure returns null, so a method that itself returns null looks the
            // same as a failed lookup; other runtime errors, such as an instance method invoked
            // with the null receiver, still propagate.
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * 刪除紀念網頁的內容
     *
     * @param context
     * @param progressBar
     * @param type 為 null 時不送出 type 參數
     * @param userId
     * @param token
     * @param ancestorId
     * @param memorialItemId
     * @param isFinish
     * @param listener
     */
    public static void deleteMemorialItem(final Activity context, final KProgressHUD progressBar
            , String type, String userId, String token, String ancestorId, String memorialItemId, final boolean isFinish, final onLoadCompleteListener listener) {
        // The HUD is optional and is closed by handleCommonResult when the response arrives.
        if (progressBar != null) {
            progressBar.show();
        }
        Builders.Any.B request = Ion.with(context)
                .load("POST", GlobalFunction.globalAPIURL+"api/memorialPage/RemoveMemorialItem");
        Builders.Any.U body;
        // The type parameter is sent only when non-null; the other values are concatenated with
        // "", so a null userId, ancestorId or itemId is sent as the text "null".
        if (type == null) {
            body = request
                    .setBodyParameter("userId", "" + userId)
                    .setBodyParameter("token", token)
                    .setBodyParameter("ancestorId", "" + ancestorId)
                    .setBodyParameter("itemId", "" + memorialItemId);
        } else {
            body = request
                    .setBodyParameter("type", type)
                    .setBodyParameter("userId", "" + userId)
                    .setBodyParameter("token", token)
                    .setBodyParameter("ancestorId", "" + ancestorId)
                    .setBodyParameter("itemId", "" + memorialItemId);
        }
        // The response is parsed into CommonResult; on failure data is null and e holds the cause.
        body.as(new TypeToken<CommonResult>() {
                })
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult data) {
                        // Messages and the optional finish run first, then the listener gets the
                        // same data, possibly null.
                        GlobalFunction.handleCommonResult(context, progressBar, e, data, isFinish);
                        if (listener != null) {
                            listener.OnCompleteListener(data);
                        }
                    }
                });
    }

    /**
     * Closes the HUD, then shows the localized server message on any parsed result; only a
     * successful result may finish the activity.
     */
    public static void handleCommonResult(Activity context, KProgressHUD progressDialog, Exception e, CommonResult data, boolean isFinish) {
        CustomProgressBar.closeProgress(progressDialog);
        if (data != null) {
            if (data.getSuccess()) {

                String msg = "";
                // Language code picks the message field; for an unknown code the toast shows an
                // empty string, and a result without a message object would throw.
                int systemLanguage = LangUtils.getSystemLanguage(context);
                if (systemLanguage == 1) {
                    msg = data.getMessage().getTw();
                } else if (systemLanguage == 2) {
                    msg = data.getMessage().getCn();
                } else if (systemLanguage == 0) {
                    msg = data.getMessage().getEn();
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (isFinish) {
                    context.finish();
                }
            } else {
                String msg = "";
                int systemLanguage = LangUtils.getSystemLanguage(context);
                if (systemLanguage == 1) {
                    msg = data.getMessage().getTw();
                } else if (systemLanguage == 2) {
                    msg = data.getMessage().getCn();
                } else if (systemLanguage == 0) {
                    msg = data.getMessage().getEn();
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

        } else {
            // Null data means the request or parsing failed; the fixed connection-error toast is
            // shown, and the exception, when present, is reported through the analytics tracker.
            Toast.makeText(context, "後台連線異常", Toast.LENGTH_SHORT).show();
            if (e != null) {
                // The cast requires the app's Application class to be WorshipApplication.
                WorshipApplication application = (WorshipApplication) context.getApplication();
                // Get tracker.
                Tracker t = application.getDefaultTracker();
                // Build and send exception.
                t.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(context.getLocalClassName() + ", " + e.toString()).build());
            }
        }
    }

    /**
     * Same flow as the CommonResult overload, for the password-reset SMS result type.
     */
    public static void handleCommonResult(Activity context, KProgressHUD progressDialog, Exception e, ForgetPassSmsResult data, boolean isFinish) {
        CustomProgressBar.closeProgress(progressDialog);
        if (data != null) {
            if (data.getSuccess()) {

                String msg = "";
                int systemLanguage = LangUtils.getSystemLanguage(context);
                if (systemLanguage == 1) {
                    msg = data.getMessage().getTw();
                } else if (systemLanguage == 2) {
                    msg = data.getMessage().getCn();
                } else if (systemLanguage == 0) {
                    msg = data.getMessage().getEn();
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (isFinish) {
                    context.finish();
                }
            } else {
                String msg = "";
                int systemLanguage = LangUtils.getSystemLanguage(context);
                if (systemLanguage == 1) {
                    msg = data.getMessage().getTw();
                } else if (systemLanguage == 2) {
                    msg = data.getMessage().getCn();
                } else if (systemLanguage == 0) {
                    msg = data.getMessage().getEn();
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "後台連線異常", Toast.LENGTH_SHORT).show();
            if (e != null) {
                WorshipApplication application = (WorshipApplication) context.getApplication();
                // Get tracker.
                Tracker t = application.getDefaultTracker();
                // Build and send exception.
                t.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(context.getLocalClassName() + ", " + e.toString()).build());
            }
        }
    }

    /**
     * 依據後台環境的結果切換 API 網址
     *
     * @param context
     * @param progressDialog
     * @param e
     * @param commonResult
     * @param isFinish
     * @param showMsg
     */
    public static void handleCommonResultWithMsg(Activity context, KProgressHUD progressDialog, Exception e, CommonResult commonResult, boolean isFinish, boolean showMsg) {
        // The null check is here because this is called with an optional HUD, unlike the overloads
        // above.
        if (progressDialog != null) {
            CustomProgressBar.closeProgress(progressDialog);
        }

        if (commonResult != null) {
            // Success selects the alternate server set; a failed result or no result resets every
            // URL field to the built-in default set, discarding any value taken from the system
            // property at startup.
            if (commonResult.getSuccess()) {

                Logger.d("API_GET_SERVER_ENV successful");

                globalAPIURL = "https://staging.memorial.example/index.php/";
                globalIMGURL = "https://staging.memorial.example";
                globalVideoURL = "https://staging.memorial.example/data/video/";
                // Rebuilt after globalAPIURL is assigned so the family tree URL uses the newly
                // chosen host.
                globalFTMainURL = globalAPIURL+"familyTreeMobile/treeNew?familyTreeId=";

                if(showMsg){
                    Toast.makeText(context, "showmsg", Toast.LENGTH_SHORT).show();
                }

                if (isFinish) {
                    context.finish();
                }
            } else {
                // api 有取到, 但可能表示其他, 所以預設網址
                Logger.d("API_GET_SERVER_ENV NOT successful");

                globalAPIURL = "https://www.memorial.example/index.php/";
                globalIMGURL = "https://www.memorial.example";
                globalVideoURL = "https://www.memorial.example/data/video/";
                globalFTMainURL = globalAPIURL+"familyTreeMobile/treeNew?familyTreeId=";
            }
        } else {
            Logger.d("data == null");
            Toast.makeText(context, "後台連線異常", Toast.LENGTH_SHORT).show();
            if (e != null) {
                WorshipApplication application = (WorshipApplication) context.getApplication();
                // Get tracker.
                Tracker t = application.getDefaultTracker();
                // Build and send exception.
                t.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(context.getLocalClassName() + ", " + e.toString()).build());
            }
            // Same default set as the unsuccessful branch, so any failure leaves the app on the
            // default server.
            globalAPIURL = "https://www.memorial.example/index.php/";
            globalIMGURL = "https://www.memorial.example";
            globalVideoURL = "https://www.memorial.example/data/video/";
            globalFTMainURL = globalAPIURL+"familyTreeMobile/treeNew?familyTreeId=";

        }
        Logger.d("globalAPIURL = " + globalAPIURL);
    }

    /**
     * Shows only the localized message, without success handling, progress closing or null checks
     * on result.
     */
    public static void showMessageToast(Context context, CommonResult result) {
        String msg = "";
        int systemLanguage = LangUtils.getSystemLanguage(context);
        if (systemLanguage == 1) {
            msg = result.getMessage().getTw();
        } else if (systemLanguage == 2) {
            msg = result.getMessage().getCn();
        } else if (systemLanguage == 0) {
            msg = result.getMessage().getEn();
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The chooser is always shown and the result comes back under PICK_IMAGE_REQUEST.
     */
    public static void galleryIntent(Activity context, String chooserTitle) {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        context.startActivityForResult(Intent.createChooser(intent, chooserTitle), PICK_IMAGE_REQUEST);
    }

    /**
     * Video counterpart of galleryIntent, returning under PICK_VIDEO_REQUEST.
     */
    public static void galleryVideoIntent(Activity context, String chooserTitle) {
        Intent intent = new Intent();
        // Show only videos , no images or anything else
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        context.startActivityForResult(Intent.createChooser(intent, chooserTitle), PICK_VIDEO_REQUEST);
    }

    public static View getFunctionSortView(Context context, String text) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout params declared on the layout's root are not applied;
        // the caller's container assigns its own.
        View appItemView = inflater.inflate(R.layout.item_sort, null);
        TextView txtText = (TextView) appItemView.findViewById(R.id.item_sort_text);
        txtText.setText(text);
        return appItemView;
    }

    public static View getFunctionSortView(Context context, String text, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View appItemView = inflater.inflate(R.layout.item_sort_fixed, null);
        TextView txtText = (TextView) appItemView.findViewById(R.id.item_sort_text);
        txtText.setText(text);
        // The fixed variant sets explicit pixel width and height so the item keeps that size in
        // any container.
        appItemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return appItemView;
    }

    /**
     * Builds "HH:mm" with zero padding, e.g. (9, 5) gives "09:05" and (14, 0) gives "14:00".
     */
    public static String getTime(int hour, int minute) {
        String time;
        if (hour < 10) {
            time = "0" + hour;
        } else {
            time = "" + hour;
        }
        time += ":";
        // The zero case gives the same result as the under-ten branch would; values of 10 and
        // above are appended as is.
        if (minute == 0) {
            time += "00";
        } else if (minute < 10) {
            time += "0" + minute;
        } else {
            time += minute;
        }
        return time;
    }

    /**
     * Renders an HTML string inside the given WebView, fitted to the screen width, with JavaScript
     * on, pinch zoom without on-screen controls, a transparent background and the largest text
     * size.
     */
    public static void setHtmlStringWebview(String data, WebView web_view) {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Pages loaded from file URLs may not read other origins or other files.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        web_view.setBackgroundColor(0x00000000);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        // Loaded with an empty base URL and no history URL, so relative links in the HTML have no
        // host to resolve against.
        web_view.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
    }

    /**
     * 統一的拍照或相簿的選擇處理
     *
     * @param context
     * @param cameraFile 拍照時輸出的檔案位置
     * @param requestCode
     */
    public static void pickImageIntent(final Activity context, final Uri cameraFile, final int requestCode) {
        // Nothing happens unless the permission check passes.
        if (!PermUtitls.checkPermission(context)) {
            return;
        }
        //make Sd card folder
        File pictureFileDir = new File(AppConstants.APP_CACHE_PATH);

        // The cache folder is created beforehand, presumably where cameraFile points; mkdirs also
        // creates missing parent folders.
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdirs();
        }

        // Not cancelable, so the only way to close it is one of its three buttons.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Color.TRANSPARENT
        dialog.setCancelable(false);
        // Zero is a fully transparent color, letting the custom layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_intent_chooser, null);
        // Gallery and camera both return under the same requestCode, so the caller's result
        // handler must tell them apart itself.
        view.findViewById(R.id.dialog_intent_chooser_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Show only images, no videos or anything else
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Always show the chooser (if there are multiple options available)
                context.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.general_choose_image)), requestCode);
                dialog.dismiss();

            }
        });

        view.findViewById(R.id.dialog_intent_chooser_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                Log.d("CameraFile", "Path: " + cameraFile.getPath());

                // With EXTRA_OUTPUT the camera app writes the full image to cameraFile instead of
                // returning it in the result; a null cameraFile would throw on the log call above.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFile);

                context.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.general_choose_camera)), requestCode);
                dialog.dismiss();

            }
        });

        // Cancel only dismisses; no activity result is produced.
        view.findViewById(R.id.dialog_intent_chooser_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    /**
     * 是否有登入facebook
     * @return
     */
    public static boolean isFBLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logged in means a current token exists and has at least one granted permission.
        return accessToken != null && !accessToken.getPermissions().isEmpty();
    }

    /**
     * 取得後台的環境
     *
     * @param context
     * @param progressBar
     * @param isFinish
     */
    public static void getCurrentServer(final Activity context, String udid, final KProgressHUD progressBar, final boolean isFinish, final onLoadCompleteListener listener) {
        // Always queried on the built-in default host rather than globalAPIURL, so the result does
        // not depend on an earlier switch.
        String apiToCall = "https://www.memorial.example/index.php/api/basic/getServerEnv";
        Logger.d("apiToCall = " + apiToCall);
        Ion.with(context)
                .load("POST", apiToCall)
                .setBodyParameter("udid", "" + udid)
                .as(new TypeToken<CommonResult>() {
                })
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult data) {
                        // The URL fields change only inside this callback, so requests built
                        // before the listener runs still use the previous server; messages are
                        // suppressed with showMsg false.
                        GlobalFunction.handleCommonResultWithMsg(context, progressBar, e, data, isFinish, false);
                        if (listener != null) {
                            listener.OnCompleteListener(data);
                        }
                    }
                });
    }

}
