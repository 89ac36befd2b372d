/*
 * Static, stateless helpers that decide whether a screen may go on. getStatus checks Google Play
 * services first and asks the connectivity service only when that check passes. A device without
 * usable services therefore reports NONE even while it is online. The int constants are the only
 * results, and the private constructor keeps the class from being instantiated.
 */
package playservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The app's check, over play-services' GoogleApiAvailability and the connectivity service, of
 * whether a screen that needs Google Play services and the network can go on. Results:
 * 1 on Wi-Fi (or Ethernet), 2 on mobile data or another network, 0 with no connection or when
 * Google Play services are missing, out of date or disabled.
 */
public final class PlayServicesChecker {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    private PlayServicesChecker() {
    }

    /** 0 when Google Play services cannot be used, else the network type. */
    public static int getStatus(Context context) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Every code other than SUCCESS maps to NONE, including codes the user could resolve, such
        // as an outdated version. PlayServicesDialog asks for the code again to tell those cases
        // apart.
        if (code != ConnectionResult.SUCCESS) {
            return NONE;
        }
        return getNetworkType(context);
    }

    /** 1 on Wi-Fi or Ethernet, 2 on any other connected network, 0 with no connection. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated like having no active network, so the method returns NONE
        // instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        int type = info.getType();
        // Ethernet counts as WIFI. Any other connected type, such as mobile data or a VPN, falls
        // through to MOBILE.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return WIFI;
        }
        return MOBILE;
    }
}
