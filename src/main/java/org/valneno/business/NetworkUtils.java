/*
 * Asks ConnectivityManager whether the device currently has a connected default network.
 */
package org.valneno.business;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 当前是否有已连接的网络
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline.
        return info != null && info.isConnected();
    }
}
