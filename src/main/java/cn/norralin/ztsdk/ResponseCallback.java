/*
 * Receives the result of an async fetch, which may be null or the network-error JSON.
 */
package cn.norralin.ztsdk;

public interface ResponseCallback
{

    void onResult(String s);
}
