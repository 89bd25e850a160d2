/*
 * Handles a tap on a grid cell. When the global config enables grid detail pages, it opens
 * AppDetailActivity with the ad id, a close-float-window flag and all of the adapter's items, then
 * records the click. Otherwise the adapter handles the click itself.
 */
package cn.norralin.ztsdk;

import android.content.Intent;
import android.view.View;

import cn.norralin.ztsdk.activity.AppDetailActivity;
import cn.norralin.ztsdk.entity.AdEntity;

final class AdGridClickListener implements View.OnClickListener{

	/** 广告数据 */
	private final AdEntity adEntity;
	
	final  AdGridAdapter owner;
		
	
	AdGridClickListener(AdGridAdapter adapter, AdEntity adEntity) {
		this.owner=adapter;
		this.adEntity = adEntity;
	}


	@Override
	public final void onClick(View view) {
		// Without a config, or with grid details turned off, a tap goes straight to the click handling.
		if(AppState.config != null && AppState.config.isGridDetailPageEnabled()){
			Intent intent = new Intent(owner.context, AppDetailActivity.class);
			intent.putExtra("ad_id", adEntity.getAdId());
			intent.putExtra("close_float_window", true);
			// setFlags replaces any flags set earlier. The new-task flag is needed when the
			// context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putParcelableArrayListExtra("data", owner.items);
			owner.context.startActivity(intent);
			owner.recordClick(adEntity);
		}else{
			owner.handleClick(adEntity);
		}
	}

}
