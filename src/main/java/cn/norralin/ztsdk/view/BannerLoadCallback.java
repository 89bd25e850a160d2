/*
 * Forwards the raw banner-list response to BannerAd.applyBannerData.
 */
package cn.norralin.ztsdk.view;

import cn.norralin.ztsdk.ResponseCallback;

final class BannerLoadCallback implements ResponseCallback {
	
	final BannerAd banner;

	BannerLoadCallback(BannerAd bannerAd) {
		banner = bannerAd;
	}

	@Override
	public final void onResult(String result) {
		banner.applyBannerData(result);
	}
}
