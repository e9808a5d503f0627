/*
 * Each static method asks a system service for one value and wraps the call in a catch-all. A
 * missing permission, a missing service or a null result all come back as an empty string. The one
 * exception is getNetworkType, which reports no active connection as "none".
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device data for the JS side; a refused permission or any failure gives "". */
public class AndroidUtil {

    private static TelephonyManager tm(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Keeps the JS side from ever receiving null.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getDeviceID(Context context) {
        try {
            return orEmpty(tm(context).getDeviceId()); // refused (SecurityException) from Android 10 on
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOAID(Context context) {
        try {
            // Returns Settings.Secure.ANDROID_ID, which needs no runtime permission.
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            // A SecurityException from getSubscriberId, or a null TelephonyManager, ends in the
            // catch with an empty string.
            return orEmpty(tm(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        try {
            return orEmpty(tm(context).getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    /** "WIFI", "5G"/"4G"/"3G"/"2G", another connection's type name, or "none". */
    public static String getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network, or one that is still connecting, counts as none.
            if (info == null || !info.isConnected()) return "none";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
            // Any other non-mobile transport reports the name the system gives its type.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return orEmpty(info.getTypeName());
            // Mobile links are graded by subtype. LTE gives 4G, HSPA falls through to the default
            // and gives 3G, and a subtype the system cannot identify gives MOBILE.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "MOBILE";
                default:
                    return "3G"; // UMTS, EVDO, HSPA family, EHRPD, TD-SCDMA
            }
        } catch (Exception e) {
            return "";
        }
    }
}
