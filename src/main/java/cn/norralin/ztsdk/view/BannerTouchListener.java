package cn.norralin.ztsdk.view;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	
	final BannerAd banner;

	BannerTouchListener(BannerAd bannerAd) {
		banner = bannerAd;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch other than ACTION_UP or ACTION_CANCEL cancels the pending rotation, and lifting
		// (or a cancelled gesture) restarts the full 6 s wait. Returning false lets clicks through.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			banner.rotateHandler.removeMessages(banner.rotateMessage);
			banner.rotateHandler.sendEmptyMessageDelayed(banner.rotateMessage, banner.rotateDelayMs);
			break;

		default:
			banner.rotateHandler.removeMessages(banner.rotateMessage);
			break;
		}
		return false;
	}
}
