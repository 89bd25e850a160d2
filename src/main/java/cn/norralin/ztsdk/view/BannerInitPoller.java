/*
 * Runs on a background thread and checks once a second whether the SDK has initialized. On success
 * it calls loadAds once and clears running, and detaching the banner also clears running to end
 * the loop.
 */
package cn.norralin.ztsdk.view;

import cn.norralin.ztsdk.SDKManager;

final class BannerInitPoller implements Runnable {
	
	final BannerAd banner;

	BannerInitPoller(BannerAd bannerAd) {
		banner = bannerAd;
	}

	@Override
	public final void run() {
		while (banner.running) {
			SDKManager sdk = SDKManager.getInstance(banner.context);
			if(sdk.isInitSuccessed()){
				banner.loadAds();
				banner.running = false;				
			} else {
				try {
					// An interrupt is only logged; the loop keeps polling while running is true.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
