/*
 * Sends HTTP requests and returns the response body as one string. post puts device parameters in
 * the query and sends a deflate-compressed JSON body; fetch sends a GET request with the caller's
 * parameters; fetchAsync runs fetch on a new thread through RequestTask. Each request gets up to
 * two attempts, and a second failure returns the JSON from ErrorResponseFactory instead of
 * throwing. A "ts" parameter, when present, is passed to HttpConnector as the request time.
 */
package cn.norralin.ztsdk;

import android.content.Context;

import cn.norralin.ztsdk.entity.StringPair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

public final class HttpRequester
{
    private Context context;
    private HttpConnector connector;

    public HttpRequester(Context context)
    {
        this.context = context;
        connector = new HttpConnector();
    }

    /**
     * Returns the response with its line breaks removed, "" when the connection gives no stream,
     * or the network-error JSON after two failed attempts.
     */
    public final String post(String url, String jsonStr)
    {
        // 1. 构建URL链接
        String time = DeviceInfo.currentTimeSeconds();
        // 基本特征参数
        StringBuilder queryBuilder = new StringBuilder();
        // time starts from the device clock and is replaced by the "ts" value when buildParams
        // supplies one, so the connector gets the same time that is in the query.
        List<StringPair> featureParams = DeviceInfo.buildParams(context);
        for (StringPair param : featureParams)
        {
            // Pairs are joined with "&" after URL-encoding: (a, 1) and (b, 2) give "a=1&b=2".
            if (queryBuilder.length() != 0)
            {
                queryBuilder.append("&");
            }
            queryBuilder.append(DeviceInfo.urlEncode(param.getKey()));
            queryBuilder.append("=");
            queryBuilder.append(DeviceInfo.urlEncode(param.getValue()));
            if ("ts".equals(param.getKey()))
            {
                time = param.getValue();
            }
        }
        // 完整的URL地址
        String deployUrl = url + "?" + queryBuilder.toString();

        // i is 0 and then 1, and only a failure on the second attempt returns the error JSON; a
        // failure on the first attempt falls through to a retry.
        for (int i = 0; i < 2; i++)
        {
            URLConnection conn = null;
            try
            {
                // 2. 发送HTTP链接
                String imei = DeviceInfo.getImei(context);
                // HttpConnector receives the uncompressed jsonStr, while the body written below is
                // compressed.
                conn = connector.openPost(context, deployUrl, imei, time, jsonStr);

                // 3. 设置请求内容
                DeflaterOutputStream out = new DeflaterOutputStream(conn.getOutputStream());
                // The body uses the platform default charset. Closing the deflater finishes the
                // compressed data before the response is read.
                out.write(jsonStr.getBytes());
                out.flush();
                out.close();

                // 4. 发送请求，获取结果
                InputStream in = conn.getInputStream();
                // An HTTP error status makes HttpURLConnection.getInputStream throw, which counts
                // as a failed attempt.
                String response = "";

                if (in != null)
                {
                    // Decoded with the default charset, unlike fetch, which reads UTF-8. readLine
                    // drops line ends, so "a\nb" comes back as "ab".
                    InputStreamReader inr = new InputStreamReader(in);
                    BufferedReader bufr = new BufferedReader(inr);
                    StringBuffer strBuffer = new StringBuffer();

                    while (true)
                    {
                        String str = bufr.readLine();
                        if (str == null)
                        {
                            break;
                        }
                        strBuffer.append(str);
                    }
                    try
                    {
                        // A failure to close is ignored, and the response read so far is still
                        // returned.
                        inr.close();
                    }
                    catch (Exception e)
                    {
                    }
                    response = strBuffer.toString();
                }

                return response;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Releases the failed attempt's connection and its streams.
                if (conn instanceof HttpURLConnection)
                {
                    ((HttpURLConnection) conn).disconnect();
                }
                if (i == 1)
                {
                    return ErrorResponseFactory.buildNetworkErrorJson();
                }
            }
        }

        return null;
    }

    /**
     * Returns null without any request when params is null or empty, and also when HttpConnector
     * gives no stream. time stays "" if there is no "ts" parameter.
     */
    public final String fetch(String url, List<StringPair> params)
    {
        String time = "";

        if ((params != null) && (params.size() > 0))
        {
            StringBuilder queryBuilder = new StringBuilder();
            for (StringPair param : params)
            {
                if (queryBuilder.length() != 0)
                {
                    queryBuilder.append("&");
                }
                queryBuilder.append(DeviceInfo.urlEncode(param.getKey()));
                queryBuilder.append("=");
                queryBuilder.append(DeviceInfo.urlEncode(param.getValue()));
                if ("ts".equals(param.getKey()))
                {
                    time = param.getValue();
                }
            }

            // 完整的URL地址
            String deployUrl = url + "?" + queryBuilder.toString();
            // The same two-attempt scheme as post: the error JSON is returned only when the
            // attempt with i == 1 throws.
            for (int i = 0; i < 2; i++)
            {
                InputStream in = null;
                try
                {
                    in = connector.openGet(context, deployUrl, time);

                    if (in != null)
                    {
                        // The response is read as UTF-8, and line ends are dropped as in post.
                        InputStreamReader inr = new InputStreamReader(in, "UTF-8");
                        BufferedReader bufr = new BufferedReader(inr);

                        StringBuffer strBuffer = new StringBuffer();

                        while (true)
                        {
                            String str = bufr.readLine();
                            if (str == null)
                            {
                                break;
                            }
                            strBuffer.append(str);
                        }

                        bufr.close();
                        return strBuffer.toString();
                    }
                    // A null stream ends the call at once with null and does not start a second
                    // attempt.
                    return null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Closes the stream of a read that failed part way.
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (Exception closeError)
                        {
                        }
                    }
                    if (i == 1)
                    {
                        return ErrorResponseFactory.buildNetworkErrorJson();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Starts a new thread for every call, with no pool. The callback runs on that thread, not the
     * caller's, and may receive null.
     */
    public final void fetchAsync(String url, List<StringPair> params, ResponseCallback callback)
    {
        Thread thread = new Thread(new RequestTask(this, url, params, callback));
        thread.start();
    }
}
