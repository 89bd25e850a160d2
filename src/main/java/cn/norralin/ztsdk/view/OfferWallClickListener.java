/*
 * More button of the exit dialog: it opens OfferWallActivity in a new task and leaves the dialog
 * open.
 */
package cn.norralin.ztsdk.view;

import android.content.Intent;
import android.view.View;

import cn.norralin.ztsdk.activity.OfferWallActivity;

final class OfferWallClickListener implements View.OnClickListener {

	final ExitConfirmDialog dialog;

	OfferWallClickListener(ExitConfirmDialog exitConfirmDialog) {
		dialog = exitConfirmDialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(dialog.context, OfferWallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.context.startActivity(intent);
	}
}
