/*
 * Connects the HTTP requester to SDKManager for the init request: it keeps the manager and hands
 * the raw response to its config handler.
 */
package cn.norralin.ztsdk;

final class InitResponseCallback implements ResponseCallback
{
    final SDKManager manager;

    InitResponseCallback(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onResult(String s)
    {
        // Routes to handleConfigResponse, on the request thread.
        SDKManager.handleConfigResponse(manager, s);
    }
}
