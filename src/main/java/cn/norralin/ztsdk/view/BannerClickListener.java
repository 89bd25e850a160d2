/*
 * Handles a tap on the banner image by acting on the ad at currentIndex. When the app config asks
 * for a detail page, it opens AppDetailActivity with the ad id and the whole list and records the
 * click. Otherwise it passes the ad to AdClickHandler.handleAdClick.
 */
package cn.norralin.ztsdk.view;

import android.content.Intent;
import android.view.View;

import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.activity.AppDetailActivity;
import cn.norralin.ztsdk.entity.AdEntity;

final class BannerClickListener implements View.OnClickListener {
	
	final BannerAd banner;

	BannerClickListener(BannerAd bannerAd) {
		banner = bannerAd;
	}

	@Override
	public final void onClick(View v) {
		AdEntity ad = banner.adList.get(banner.currentIndex);
		if(ad != null){
			if(AppState.config != null && AppState.config.isShowDetail()){
				Intent intent = new Intent(banner.context, AppDetailActivity.class);
				intent.putExtra("ad_id", ad.getAdId());
				intent.putExtra("close_float_window", true);
				// FLAG_ACTIVITY_NEW_TASK is needed when banner.context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putParcelableArrayListExtra("data", banner.adList);
				banner.context.startActivity(intent);
				banner.clickHandler.trackClick(ad);
			} else {
				banner.clickHandler.handleAdClick(ad, true);
			}
		}
	}
}
