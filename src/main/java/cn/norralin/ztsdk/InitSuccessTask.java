/*
 * Runnable that reports a successful initialization to the manager's initListener, and does
 * nothing when no listener is set.
 */
package cn.norralin.ztsdk;

final class InitSuccessTask implements Runnable
{
    final SDKManager manager;

    InitSuccessTask(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void run()
    {
        if (manager.initListener != null)
        {
            manager.initListener.onInitSuccess();
        }
    }
}
