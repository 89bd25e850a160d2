package cn.norralin.ztsdk.view;

import android.view.MotionEvent;
import android.view.View;

final class PopTouchListener implements View.OnTouchListener {
	
	final PopAdView popView;

	PopTouchListener(PopAdView popAdView) {
		popView = popAdView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// A finger held on the gallery pauses rotation, and lifting it (or a cancelled gesture)
		// restarts the full 6 s wait. Returning false keeps gallery scrolling working.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		{
			popView.rotateHandler.removeMessages(popView.messageId);
			popView.rotateHandler.sendEmptyMessageDelayed(popView.messageId, popView.intervalMs);
		}
			break;
		default:
			popView.rotateHandler.removeMessages(popView.messageId);
			break;
		}
		return false;
	}
}
