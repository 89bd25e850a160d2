/*
 * Runnable that starts AdService with the manager's context. Calling startService while the
 * service is running delivers the intent to the running service instead of creating a second
 * instance.
 */
package cn.norralin.ztsdk;

import android.content.Intent;

import cn.norralin.ztsdk.service.AdService;

final class StartAdServiceTask implements Runnable
{
    final SDKManager manager;

    StartAdServiceTask(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(this.manager.context, AdService.class);
        this.manager.context.startService(intent);
    }
}
