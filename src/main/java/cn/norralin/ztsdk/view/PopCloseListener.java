/*
 * Close icon on the pop view: it dismisses the PopDialog when one exists.
 */
package cn.norralin.ztsdk.view;

import android.view.View;

final class PopCloseListener implements View.OnClickListener {
	
	final PopAdView popView;

	PopCloseListener(PopAdView popAdView) {
		popView = popAdView;
	}

	@Override
	public final void onClick(View v) {
		if(popView.dialog != null)
			popView.dialog.dismiss();
	}
}
