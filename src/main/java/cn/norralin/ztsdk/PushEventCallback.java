package cn.norralin.ztsdk;

final class PushEventCallback implements ResponseCallback
{
    final SDKManager manager;

    PushEventCallback(SDKManager manager)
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
