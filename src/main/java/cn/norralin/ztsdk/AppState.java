package cn.norralin.ztsdk;

import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.ConfigEntity;
import cn.norralin.ztsdk.entity.OfferConfigEntity;

import java.util.ArrayList;

/**
 * State shared by the SDK's parts in one process.
 */
public final class AppState
{
    /** The server's config from init; null until init succeeds. */
    public static ConfigEntity config;
    public static OfferConfigEntity offerConfig;
    /** The offer wall's last list of ads. */
    public static ArrayList<AdEntity> ads = new ArrayList<AdEntity>();
    /** The float icon's x and y. */
    public static int floatX;
    public static int floatY;
}
