/*
 * Cancel button of the exit dialog: it only dismisses the dialog.
 */
package cn.norralin.ztsdk.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final ExitConfirmDialog dialog;

	CancelClickListener(ExitConfirmDialog exitConfirmDialog) {
		dialog = exitConfirmDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
