/*
 * Handles the confirm button of the download dialog: the dialog closes first, then the ad's
 * download starts through AdPushService.
 */
package cn.norralin.ztsdk.service;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.norralin.ztsdk.entity.AdEntity;

final class ConfirmDownloadListener implements DialogInterface.OnClickListener
{
	final AdPushService service;
	private final AlertDialog dialog;
	private final AdEntity entity;

	ConfirmDownloadListener(AdPushService service, AlertDialog dialog, AdEntity entity)
	{
		this.service = service;
		this.dialog = dialog;
		this.entity = entity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		if (dialog.isShowing())
			dialog.dismiss();
		// The same static entry that PushReceiver calls when no confirmation is needed.
		AdPushService.startDownload(service, entity);
	}
}
