/*
 * Reports whether the active network is connected, for callers holding a Service or any Context;
 * both public overloads get the ConnectivityManager and share one private check.
 */
package com.ralmerix.widget.utils;

import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isOnline(Service s) {
		ConnectivityManager connectivityManager = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
		return isOnline(connectivityManager);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return isOnline(connectivityManager);
	}

	private static boolean isOnline(ConnectivityManager connectivityManager) {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which is read as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
