package cn.norralin.ztsdk;

final class SecondaryEventCallback implements ResponseCallback
{
    final SDKManager manager;

    SecondaryEventCallback(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onResult(String s)
    {
        // Unlike the other callbacks, this one routes to handleConfigResponse, on the request
        // thread.
        SDKManager.handleConfigResponse(manager, s);
    }
}
