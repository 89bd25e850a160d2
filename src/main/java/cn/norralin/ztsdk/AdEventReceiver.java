/*
 * Unpacks ad event broadcasts and passes the event and its send-now flag to the owning service.
 */
package cn.norralin.ztsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norralin.ztsdk.entity.AdEvent;

final class AdEventReceiver extends BroadcastReceiver {
	final AdServiceReceivers owner;

	AdEventReceiver(AdServiceReceivers receivers) {
		owner = receivers; 
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Constants.advertEventKey)) {
			// Points extras unmarshalling at the SDK's own class loader so the AdEvent parcelable
			// can be rebuilt.
			intent.setExtrasClassLoader(AdEvent.class.getClassLoader());
			
			AdEvent event = (AdEvent) intent.getParcelableExtra(Constants.advertEventName);
			// The flag defaults to false when the sender omits it.
			boolean nowSendFlag = intent.getBooleanExtra(Constants.nowSendFlag, false);
			
			// Events are dropped while the owner has no service.
			if (owner.service != null) {
				owner.service.addEvent(event, nowSendFlag);
			}
		} 
	}
}
