/*
 * Reads the active network from ConnectivityManager and reduces it to a type name or a connected
 * flag. Any failure during the lookup counts as no network.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil
{
    /**
     * The active network's type name in lower case ("wifi", "mobile"), or "" with no network.
     */
    public static String getNetworkType(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null)
        {
            return "";
        }
        // Wi-Fi and mobile get fixed names. Any other type uses its system type name in lower
        // case, or "" when that name is null.
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return "mobile";
        }
        return info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
    }

    public static boolean isNetworkConnected(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        // A network can be active yet not connected, so both the null check and isConnected are
        // needed.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context)
    {
        // False when there is no network, since getNetworkType then returns "".
        return "wifi".equals(getNetworkType(context));
    }

    private static NetworkInfo getActiveNetwork(Context context)
    {
        // Any exception from the service lookup, such as a missing permission, becomes null, which
        // the callers treat as no network.
        try
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
