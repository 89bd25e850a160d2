/*
 * Runnable that fills the manager's popAdvert and exitPopAdvert fields from its context, writing
 * this shared manager state on whatever thread runs it.
 */
package cn.norralin.ztsdk;

import cn.norralin.ztsdk.view.ExitPopAd;
import cn.norralin.ztsdk.view.PopAdView;

final class DataLoadTask implements Runnable
{
    final SDKManager manager;

    DataLoadTask(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void run()
    {
        manager.popAdvert = PopAdView.getInstance(manager.context);
        manager.exitPopAdvert = ExitPopAd.setup(manager.context);
    }
}
