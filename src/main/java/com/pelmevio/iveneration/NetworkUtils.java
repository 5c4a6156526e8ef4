package com.pelmevio.iveneration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.pelmevio.iveneration.utilis.NetUtils;

/** Network checks used before server calls. */
public class NetworkUtils {

    public static boolean isNetworkConnectedOrConnecting(Context context) {
        return NetUtils.isOnline(context);
    }

    /** A warning dialog on an activity; other contexts cannot show one, so they get a toast. */
    public static void showNetworkWarningDialog(Context context) {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.general_warning)
                    .setMessage(R.string.general_check_wifi_connected)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(context, R.string.general_check_wifi_connected, Toast.LENGTH_LONG).show();
        }
    }
}
