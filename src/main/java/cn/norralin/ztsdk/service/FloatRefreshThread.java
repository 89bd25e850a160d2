/*
 * A loop thread that sends an empty message to the service's handler every second until
 * stopWatching is called.
 */
package cn.norralin.ztsdk.service;

/**
 * Asks the float service once a second to check whether the host app is on top.
 */
final class FloatRefreshThread extends Thread
{
	final AdFloatService service;
	/**
	 * volatile, so the loop sees a change made from another thread.
	 */
	private volatile boolean watching = true;

	FloatRefreshThread(AdFloatService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		while (watching)
		{
			service.handler.sendEmptyMessage(0);
			try
			{
				Thread.sleep(1000L);
			} catch (InterruptedException e)
			{
				return;
			}
		}
	}

	final void stopWatching()
	{
		watching = false;
		// The interrupt ends a sleep at once instead of after up to a second.
		interrupt();
	}
}
