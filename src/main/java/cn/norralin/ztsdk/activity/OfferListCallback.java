/*
 * Handles the offer-list response. On a zero return code, and only while the activity is alive, it
 * replaces the shared AppState ad list with the parsed offers, stores them on the activity, posts
 * a view refresh and then saves the app config. Any other code closes the wall and posts a failure
 * toast.
 */
package cn.norralin.ztsdk.activity;

import java.util.ArrayList;
import java.util.HashMap;

import cn.norralin.ztsdk.AdJsonParser;
import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.ResponseCallback;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.OfferConfigEntity;

final class OfferListCallback implements ResponseCallback {
	final OfferWallActivity activity;
	
	OfferListCallback(OfferWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		int retCode = AdJsonParser.parseRetCode(result);
		if(retCode == 0){
			if(!activity.destroyed){
				HashMap<String, Object> map = AdJsonParser.parseOfferMap(result);
				@SuppressWarnings("unchecked")
				ArrayList<AdEntity> data = (ArrayList<AdEntity>)map.get("offer");
				// A missing or empty offer list leaves AppState.ads and the view unchanged, but
				// the config is still stored.
				if(data != null && data.size() > 0){
					AppState.ads.clear();
					AppState.ads.addAll(data);
					activity.offers = data;
					if(activity.offers != null){
						activity.handler.post(new OfferListUpdater(activity));
					}
				}
				AppState.offerConfig = (OfferConfigEntity)map.get("app");
			}
		}else{
			activity.finish();
			// The toast needs the main thread; this callback runs on the request thread.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.showToast("请求数据失败");
				}
			});
		}
	}
}
