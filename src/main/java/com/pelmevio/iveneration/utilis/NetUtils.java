/*
 * Reports whether the device has an active network that is connected or connecting, using
 * ConnectivityManager's active network info.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.net.ConnectivityManager;

@SuppressWarnings("deprecation")
public class NetUtils {
	public static boolean isOnline(Context context) {
		if (context == null)
			return false;
		boolean result = false;
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network gives false, as a null context does above.
		if(connectMgr!=null&&connectMgr.getActiveNetworkInfo()!=null){
			result = connectMgr.getActiveNetworkInfo().isConnectedOrConnecting();
		}
		return result;
	}
}
