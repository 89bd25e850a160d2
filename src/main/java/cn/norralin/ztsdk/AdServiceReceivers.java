/*
 * Owns the ad service's three broadcast receivers and registers them as a group. Ad events and the
 * writeEventKey action go through EventSender, and package changes go through the application
 * context. The receivers keep a back-reference to this object and read its service and context
 * fields each time a broadcast arrives.
 */
package cn.norralin.ztsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import cn.norralin.ztsdk.service.AdService;

public final class AdServiceReceivers {
	AdService service;
	Context context;
	private EventSender localReceiverHelper;
	/**
	 * These are created during field initialisation, before the constructor body sets service. The
	 * receivers read service only at receive time.
	 */
	private BroadcastReceiver adEventReceiver = new AdEventReceiver(this);
	private BroadcastReceiver packageReceiver = new PackageReceiver(this);
    private BroadcastReceiver wifiReceiver = new WifiReceiver(this);
	
    public AdServiceReceivers(AdService service) {
    	// Runs before any registration, because registerReceivers reads its action names from
    	// Constants.
    	Constants.initKeys(service); 	
    	this.service = service;
    	this.context = this.service.getApplicationContext(); 
    	this.localReceiverHelper = EventSender.getInstance(this.context);
    }

    public final void registerReceivers() {
    	IntentFilter localIntentFilter;  	  
    	  
    	localIntentFilter = new IntentFilter(Constants.advertEventKey);
    	localReceiverHelper.registerReceiver(adEventReceiver, localIntentFilter);
    	
        localIntentFilter = new IntentFilter(Constants.writeEventKey);
        localReceiverHelper.registerReceiver(wifiReceiver, localIntentFilter);
        
        localIntentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // System package broadcasts carry a package: data URI, so without this scheme the filter
        // would match none of them.
        localIntentFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, localIntentFilter);
    }

    public final void unregisterReceivers() {
    	// All three calls share one try and exceptions are discarded. If the first unregister
    	// throws, the other two are not attempted.
    	try {
    	  context.unregisterReceiver(packageReceiver);
    	  localReceiverHelper.unregisterReceiver(adEventReceiver);
    	  localReceiverHelper.unregisterReceiver(wifiReceiver);
    	}
    	catch (Exception localException)
    	{
    	}
    }
}
