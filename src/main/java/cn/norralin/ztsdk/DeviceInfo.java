package cn.norralin.ztsdk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.norralin.ztsdk.entity.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class DeviceInfo
{
    /**
     * The parameters every request carries. The list is new on each call, so callers may add to
     * it.
     */
    public static List<StringPair> buildParams(Context context)
    {
        List<StringPair> params = new ArrayList<StringPair>();
        if (context != null)
        {
            params.add(new StringPair("pkg", context.getPackageName()));
            params.add(new StringPair("imei", getImei(context)));
            params.add(new StringPair("aid", String.valueOf(DeviceIdUtil.hashAndroidId(context))));
            params.add(new StringPair("net", NetworkUtil.getNetworkType(context)));
        }
        params.add(new StringPair("model", String.valueOf(Build.MODEL)));
        params.add(new StringPair("os", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new StringPair("ts", currentTimeSeconds()));
        return params;
    }

    public static String currentTimeSeconds()
    {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Null gives "".
     */
    public static String urlEncode(String str)
    {
        if (str == null)
        {
            return "";
        }
        try
        {
            return URLEncoder.encode(str, "UTF-8");
        }
        catch (Exception e)
        {
            return str;
        }
    }

    /**
     * "" when the device id cannot be read.
     */
    public static String getImei(Context context)
    {
        try
        {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static int randomNumber()
    {
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    /**
     * The id of a resource of the host app by type and name, 0 when it has none.
     */
    public static int getResourceId(Context context, String type, String name)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
