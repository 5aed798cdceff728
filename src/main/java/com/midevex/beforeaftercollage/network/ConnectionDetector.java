/*
 * Looks up the connectivity service through the stored context on every call, so each answer
 * reflects the moment of asking.
 */
package com.midevex.beforeaftercollage.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the ConnectivityManager whether the active network is connected.
 */
public class ConnectionDetector {
	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service, the answer is false.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
