/*
 * Starts an EnvUploadTask when the writeEventKey broadcast arrives while Wi-Fi is enabled and the
 * network type reads "wifi".
 */
package cn.norralin.ztsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiReceiver extends BroadcastReceiver {
	final AdServiceReceivers owner;

	WifiReceiver(final AdServiceReceivers receivers) {
		owner = receivers; 
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
	    // The conditions short-circuit left to right, so system services are queried only for the
	    // matching action.
	    if (Constants.writeEventKey.equals(intent.getAction()) && 
		      ((WifiManager)owner.context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() && 
	  		 "wifi".equals(NetworkUtil.getNetworkType(owner.context))) {
		      new EnvUploadTask(owner.context).execute();
	    } 
  		 
	}
}
