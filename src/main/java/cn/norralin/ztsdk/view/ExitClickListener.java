/*
 * Exit button of the exit dialog. It dismisses the dialog, stops AdFloatService, runs the host's
 * exit listener if one was set, and then ends the process.
 */
package cn.norralin.ztsdk.view;

import android.content.Intent;
import android.view.View;

import cn.norralin.ztsdk.service.AdFloatService;

final class ExitClickListener implements View.OnClickListener {
	
	final ExitConfirmDialog dialog;

	ExitClickListener(ExitConfirmDialog exitConfirmDialog) {
		dialog = exitConfirmDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(dialog.context, AdFloatService.class);
		dialog.context.stopService(intent);
		if(dialog.exitListener != null)
			dialog.exitListener.onClick(v);
		// Runs last so the host callback finishes first; nothing after this line executes.
		System.exit(0);
	}
}
