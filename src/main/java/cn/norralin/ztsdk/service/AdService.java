/*
 * A background service that owns two event stores, one for impressions and one for all other
 * actions, and keeps its receivers registered for its lifetime. addEvent picks the store by event
 * type, then either uploads at once or sends a write-event intent through EventSender once enough
 * events are waiting. reportInstall builds install events and sends them at once.
 */
package cn.norralin.ztsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.norralin.ztsdk.AdEventStore;
import cn.norralin.ztsdk.AdServiceReceivers;
import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.BaseEventStore;
import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.EnvUploadTask;
import cn.norralin.ztsdk.EventSender;
import cn.norralin.ztsdk.ImpEventStore;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.AdEvent;
import cn.norralin.ztsdk.entity.ConfigEntity;

/**
 * Keeps the reported events and uploads them.
 */
public class AdService extends Service
{
	private AdServiceReceivers receivers;
	private AdEventStore actionStore;
	private ImpEventStore impStore;

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		actionStore = new AdEventStore(this);
		impStore = new ImpEventStore(this);
		receivers = new AdServiceReceivers(this);
		receivers.registerReceivers();
	}

	@Override
	public void onDestroy()
	{
		// Matches the registerReceivers call in onCreate.
		receivers.unregisterReceivers();
		super.onDestroy();
	}

	/**
	 * Stores the event; uploads at once when nowSend, else asks for an upload on Wi-Fi once the
	 * config's report_records_limit events wait in its store.
	 */
	public void addEvent(AdEvent event, boolean nowSend)
	{
		if (event == null)
			return;
		BaseEventStore store;
		// Only "imp" goes to the impression store; "clk", "install" and every other type go to the
		// action store.
		if ("imp".equals(event.getAction()))
		{
			impStore.addEvent(event);
			store = impStore;
		} else
		{
			actionStore.addEvent(event);
			store = actionStore;
		}
		// Without a loaded config, a fresh ConfigEntity supplies the default limit.
		ConfigEntity config = AppState.config != null ? AppState.config : new ConfigEntity();
		// With nowSend the upload runs whatever the count. Otherwise, with a limit of 20, the 20th
		// stored event triggers the write-event intent.
		if (nowSend)
			new EnvUploadTask(this).execute();
		else if (store.getRawEvents().length >= config.getReportRecordsLimit())
			EventSender.getInstance(this).sendEvent(new Intent(Constants.writeEventKey));
	}

	/**
	 * An "install" event for the package, with the id of the offer-wall ad that has it, else 0.
	 */
	public void reportInstall(String packageName)
	{
		AdEvent event = new AdEvent();
		event.setAction("install");
		event.setTime(System.currentTimeMillis() / 1000);
		event.setExtra(packageName);
		// There is no break, so when several ads share the package the last one's id wins; with no
		// match the id stays 0.
		for (AdEntity ad : AppState.ads)
		{
			if (packageName.equals(ad.getPackageName()))
				event.setId(ad.getAdId());
		}
		// Install events always upload at once.
		addEvent(event, true);
	}
}
