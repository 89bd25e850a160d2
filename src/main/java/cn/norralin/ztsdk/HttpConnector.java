package cn.norralin.ztsdk;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the SDK's HTTP connections.
 */
public final class HttpConnector
{
    private static final int TIMEOUT_MS = 15000;

    /**
     * Sends a GET to url and returns the answer's stream; throws when the server cannot be
     * reached.
     */
    public final InputStream openGet(Context context, String url, String time) throws Exception
    {
        HttpURLConnection conn = open(url, time);
        conn.setRequestMethod("GET");
        return conn.getInputStream();
    }

    /**
     * Opens a POST to url; the caller writes the body and reads the answer.
     */
    public final URLConnection openPost(Context context, String url, String imei, String time, String body) throws Exception
    {
        HttpURLConnection conn = open(url, time);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        conn.setRequestProperty("imei", imei);
        return conn;
    }

    private static HttpURLConnection open(String url, String time) throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty("ts", time);
        return conn;
    }
}
