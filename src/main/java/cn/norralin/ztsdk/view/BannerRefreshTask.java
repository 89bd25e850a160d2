/*
 * Applies a freshly loaded ad list. An empty list hides the banner. Otherwise it shows the banner,
 * picks a random ad, reports its impression, loads its image and schedules the first rotation.
 */
package cn.norralin.ztsdk.view;

import android.view.View;

import java.util.Random;

import cn.norralin.ztsdk.entity.AdEntity;

final class BannerRefreshTask implements Runnable {
	
	final BannerAd banner;

	BannerRefreshTask(BannerAd bannerAd) {
		banner = bannerAd;
	}

	@Override
	public final void run() {
		if(banner.adList.size() == 0)
			banner.setVisibility(View.GONE);
		else {
			banner.setVisibility(View.VISIBLE);
			// nextInt(size) gives 0..size-1, so with 3 ads the start index is 0, 1 or 2.
			banner.currentIndex = (new Random()).nextInt(banner.adList.size());
			AdEntity ad = banner.adList.get(banner.currentIndex);
			banner.reportImpression(ad);				
			banner.imageLoader.displayImage(ad.getImageUrl(), banner.imageView);
			// Removing before sending keeps a single pending tick.
			banner.rotateHandler.removeMessages(banner.rotateMessage);
			banner.rotateHandler.sendEmptyMessageDelayed(banner.rotateMessage, banner.rotateDelayMs);
		}
		
	}
}
