/*
 * Receives the outcome of the SDK start-up request, success or failure.
 */
package cn.norralin.ztsdk;

/**
 * Told on the main thread how SDKManager.init ended.
 */
public interface InitListener
{
    void onInitSuccess();

    void onInitFailure();
}
