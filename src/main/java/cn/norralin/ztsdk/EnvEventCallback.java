package cn.norralin.ztsdk;

final class EnvEventCallback implements ResponseCallback
{
    final SDKManager manager;

    EnvEventCallback(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onResult(String s)
    {
        // Passes the response, possibly null, on the request thread.
        SDKManager.handleResponse(manager, s);
    }
}
