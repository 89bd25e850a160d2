/*
 * Handles a tap on an ad card. When the global config enables the detail page, it starts
 * AppDetailActivity with the ad id, a close-float-window flag and the adapter's full item list,
 * then records the click. Otherwise the adapter's own click handling runs.
 */
package cn.norralin.ztsdk;

import android.content.Intent;
import android.view.View;

import cn.norralin.ztsdk.activity.AppDetailActivity;
import cn.norralin.ztsdk.entity.AdEntity;

final class AdCardClickListener implements View.OnClickListener {

    private final AdEntity adEntity;
    
    final  AdCardAdapter owner;

    AdCardClickListener(AdCardAdapter adapter, AdEntity adEntity) {
    	this.owner=adapter;
        this.adEntity = adEntity;
    }

    @Override
    public void onClick(View view) {
    	// Without a config, or with details turned off, a tap goes straight to the click handling.
    	if(AppState.config != null && AppState.config.isDetailPageEnabled()){
    		Intent intent = new Intent( owner.context, AppDetailActivity.class );
            // Android requires this flag when an activity is started from a context that is not an
            // Activity.
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.putExtra( "ad_id", adEntity.getAdId() );
            intent.putExtra( "close_float_window", true );
            intent.putParcelableArrayListExtra( "data", owner.items );
            owner.context.startActivity( intent );
            owner.recordClick(adEntity);
		}else{
			owner.handleClick(adEntity);
		}

    }
}
