/*
 * Checks the camera and external storage write permissions and, on API 23 and later, asks for any
 * that are missing in a single request.
 */
package com.pelmevio.iveneration.utilis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermUtitls {
    /**
     * Request code passed to requestPermissions, which the Activity receives back in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Returns true only when the device is below API 23 or both permissions are already granted;
     * false means a request was just started and the answer comes later.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permList.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permList.size() > 0) {
                // context must be an Activity here, or the cast throws ClassCastException.
                ActivityCompat.requestPermissions((Activity) context,
                        permList.toArray(new String[permList.size()]),
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }

}
