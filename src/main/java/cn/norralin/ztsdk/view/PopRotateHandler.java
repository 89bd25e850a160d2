/*
 * Processes pop rotation ticks. Each tick moves the gallery one step past its current selection
 * and queues the next tick, and ticks are dropped while the view is unfocused.
 */
package cn.norralin.ztsdk.view;

import android.os.Handler;
import android.os.Message;

final class PopRotateHandler extends Handler {

	final PopAdView popView;

	PopRotateHandler(PopAdView popAdView) {
		super();
		this.popView = popAdView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == popView.messageId && popView.focused) {
			if (popView.gallery != null && popView.adapter.getDataSize() > 0) {
				// Wraps around: selection 2 with 3 items gives (2+1) % 3 = 0.
				popView.gallery.setSelection((popView.gallery.getSelectedItemPosition() + 1) % popView.adapter.getDataSize());
				popView.rotateHandler.sendEmptyMessageDelayed(popView.messageId, popView.intervalMs);
			}
		}
	}
}
