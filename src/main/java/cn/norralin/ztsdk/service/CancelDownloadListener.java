/*
 * Handles the negative button of the download confirm dialog by closing it; no download starts.
 */
package cn.norralin.ztsdk.service;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener
{
	final AdPushService service;
	private final AlertDialog dialog;

	CancelDownloadListener(AdPushService service, AlertDialog dialog)
	{
		this.service = service;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// The check keeps an already closed dialog from being dismissed again.
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
