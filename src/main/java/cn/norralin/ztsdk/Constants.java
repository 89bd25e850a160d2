/*
 * Shared string keys, file names and cache paths kept as mutable statics. initKeys rewrites seven
 * event keys with a prefix taken from the app's package, so code that reads them before initKeys
 * runs sees the bare defaults.
 */
package cn.norralin.ztsdk;

import android.content.Context;

public final class Constants
{
    public static String envEventKey = "env_event";
    public static String pushEventKey = "push_event";
    public static String writeEventKey = "write_event";
    public static String advertEventKey = "advert_event";
    public static String notifyEventKey = "notity_event";
    public static String redownloadEventKey = "redownload_event";
    public static String timeExpireEventKey = "time_expire_event";
    /**
     * The fields from here down are not touched by initKeys and keep these values.
     */
    public static String envEventFile = "env_event_file";
    public static String appTag = "ZTSDK";
    public static String imageCacheDir = "ZTSDK/cache/images/";
    public static String fileCacheDir = "ZTSDK/cache/files/";
    public static String deviceIdDir = "android/data/id/";
    public static String tempSuffix = ".temp";
    public static String envEventName = "env_event";
    public static String advertEventName = "advert_event";
    public static String nowSendFlag = "now_send_flag";

    public static void initKeys(Context context)
    {
        // Dots become underscores: package "com.example.app" gives the prefix "com_example_app_",
        // so pushEventKey becomes "com_example_app_push_event".
        String prefix = context.getPackageName().replace(".", "_") + "_";
        envEventKey = prefix + "env_event";
        pushEventKey = prefix + "push_event";
        writeEventKey = prefix + "write_event";
        advertEventKey = prefix + "advert_event";
        notifyEventKey = prefix + "notity_event";
        redownloadEventKey = prefix + "redownload_event";
        timeExpireEventKey = prefix + "time_expire_event";
    }
}
