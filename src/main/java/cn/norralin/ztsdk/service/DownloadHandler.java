/*
 * Dispatches download task messages by their what code. Start, progress, finished and failed each
 * map to a static AdDownloadService call, and the task object travels in obj.
 */
package cn.norralin.ztsdk.service;

import android.os.Handler;
import android.os.Message;

import cn.norralin.ztsdk.AdDownloadTask;

/**
 * Turns an AdDownloadTask's reports into the service's notifications, on the main thread.
 */
final class DownloadHandler extends Handler
{
	final AdDownloadService service;

	DownloadHandler(AdDownloadService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		AdDownloadTask task = (AdDownloadTask) msg.obj;
		switch (msg.what)
		{
		case AdDownloadTask.START:
			AdDownloadService.showStartNotification(service, task.notifyId, task.entity);
			break;
		case AdDownloadTask.PROGRESS:
			// arg2 carries the percent, so 42 is shown as 42%.
			AdDownloadService.showProgressNotification(service, task.notifyId, task.when,
					task.entity.getTitle(), "\u6b63\u5728\u4e0b\u8f7d", msg.arg2 + "%");
			break;
		case AdDownloadTask.FINISHED:
			// The task is removed from the service before its file is handed on.
			AdDownloadService.removeTasks(service, task.entity);
			AdDownloadService.onDownloadFinished(service, task.notifyId, task.filePath);
			break;
		case AdDownloadTask.FAILED:
			AdDownloadService.removeTasks(service, task.entity);
			AdDownloadService.showFailedNotification(service, task.notifyId, task.entity);
			break;
		default:
			// Unknown codes fall back to Handler's default handling.
			super.handleMessage(msg);
		}
	}
}
