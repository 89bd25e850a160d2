/*
 * Processes rotation ticks on the thread of its looper. Each tick shows the next ad cyclically,
 * reports its impression and queues the next tick 6 s later. Ticks that arrive while the banner is
 * unfocused are dropped, which stops the cycle until focus restarts it.
 */
package cn.norralin.ztsdk.view;

import android.os.Handler;
import android.os.Message;

import cn.norralin.ztsdk.entity.AdEntity;

final class BannerRotateHandler extends Handler {

	final BannerAd banner;

	BannerRotateHandler(BannerAd bannerAd) {
		super();
		this.banner = bannerAd;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == banner.rotateMessage && banner.focused) {
			if (banner.adList != null && banner.adList.size() > 0) {
				// Wraps around: with 3 ads and currentIndex 2, (2+1) % 3 = 0.
				int i = (banner.currentIndex + 1) % banner.adList.size();
				AdEntity ad = banner.adList.get(i);
				banner.reportImpression(ad);
				banner.imageLoader.displayImage(ad.getImageUrl(), banner.imageView);
				banner.rotateHandler.sendEmptyMessageDelayed(banner.rotateMessage, banner.rotateDelayMs);
				banner.currentIndex = i;
			}
		}
	}
}
