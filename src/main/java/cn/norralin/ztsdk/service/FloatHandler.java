/*
 * Receives the refresh thread's ticks on the main thread and asks the float service to update the
 * icon; the message content is ignored.
 */
package cn.norralin.ztsdk.service;

import android.os.Handler;
import android.os.Message;

/**
 * Shows or hides the float icon on the main thread when FloatRefreshThread asks.
 */
final class FloatHandler extends Handler
{
	final AdFloatService service;

	FloatHandler(AdFloatService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		service.updateVisibility();
	}
}
