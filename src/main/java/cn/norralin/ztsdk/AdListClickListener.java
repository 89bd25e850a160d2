package cn.norralin.ztsdk;

import android.content.Intent;
import android.view.View;

import cn.norralin.ztsdk.activity.AppDetailActivity;
import cn.norralin.ztsdk.entity.AdEntity;

final class AdListClickListener implements View.OnClickListener{

	/** 广告数据 */
	private final AdEntity adEntity;
	final  AdListAdapter owner;
	
	
	AdListClickListener(AdListAdapter adapter, AdEntity adEntity) {
		this.owner=adapter;
		this.adEntity = adEntity;
	}


	@Override
	public final void onClick(View view) {
		// A tap opens the detail page only when a config is present and enables it. Otherwise it
		// goes straight to the click handling.
		if(AppState.config != null && AppState.config.isDetailPageEnabled()){
			Intent intent = new Intent(owner.context, AppDetailActivity.class);
			intent.putExtra("ad_id", adEntity.getAdId());
			intent.putExtra("close_float_window", true);
			// The whole item list goes to the detail page along with the tapped ad's id.
			intent.putParcelableArrayListExtra("data", owner.items);
			owner.context.startActivity(intent);
			owner.recordClick(adEntity);
		}else{
			owner.handleClick(adEntity);
		}
	}

}
