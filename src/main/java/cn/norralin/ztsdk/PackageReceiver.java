/*
 * Reports newly installed packages to the ad service. Replaced and removed packages are received
 * but ignored.
 */
package cn.norralin.ztsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageReceiver extends BroadcastReceiver {
	final AdServiceReceivers owner;

	PackageReceiver(AdServiceReceivers receivers) {
		owner = receivers; 
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			// The data URI has the form package:<name>, so the scheme-specific part is the bare
			// name; package:a.b gives a.b.
			String packageName = intent.getData().getSchemeSpecificPart();
			
			if (owner.service != null) {
				owner.service.reportInstall(packageName);
			}
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
			   
		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
			   
		}
	}
}
