/*
 * Static helper that starts each GET through a fresh HttpRequester and returns at once.
 */
package cn.norralin.ztsdk.view;

import cn.norralin.ztsdk.HttpRequester;
import cn.norralin.ztsdk.ResponseCallback;
import cn.norralin.ztsdk.entity.StringPair;

import java.util.List;

/**
 * GET requests of the ad views, each on a thread of its own.
 */
public final class AdHttpClient
{
    /**
     * The callback gets the answer on the request thread. A GET needs no context, so none is
     * given to the requester.
     */
    public static void request(String url, List<StringPair> params, ResponseCallback callback)
    {
        new HttpRequester(null).fetchAsync(url, params, callback);
    }
}
