/*
 * Builds a fixed failure response with ret -1 and expire_time set to the current Unix seconds.
 */
package cn.norralin.ztsdk;

public final class ErrorResponseFactory {

    public static String buildNetworkErrorJson() {
        return "{\"ret\":-1,\"msg\":\"网络响应异常，响应码：888\",\"expire_time\":" +
               System.currentTimeMillis()/1000 + "}";
    }
}
