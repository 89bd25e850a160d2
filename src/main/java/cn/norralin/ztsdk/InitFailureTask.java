/*
 * Runnable that reports a failed initialization to the manager's initListener, and does nothing
 * when no listener is set.
 */
package cn.norralin.ztsdk;

final class InitFailureTask implements Runnable
{
    final SDKManager manager;

    InitFailureTask(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void run()
    {
        if (manager.initListener != null)
        {
            manager.initListener.onInitFailure();
        }
    }
}
