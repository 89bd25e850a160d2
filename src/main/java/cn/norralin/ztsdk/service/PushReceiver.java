/*
 * One receiver for two actions, the push alarm and the notification tap, and both carry an
 * AdEntity under "data".
 */
package cn.norralin.ztsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.NetworkUtil;
import cn.norralin.ztsdk.entity.AdEntity;

/**
 * The push alarm shows the ad's notification and schedules the next; a tap on the notification
 * confirms or starts the download.
 */
final class PushReceiver extends BroadcastReceiver
{
	final AdPushService service;

	PushReceiver(AdPushService service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Set before reading extras, so the SDK's AdEntity class can be found when the parcel is
		// unmarshalled.
		intent.setExtrasClassLoader(AdEntity.class.getClassLoader());
		AdEntity entity = (AdEntity) intent.getParcelableExtra("data");
		if (entity == null)
			return;
		if (Constants.pushEventKey.equals(intent.getAction()))
		{
			AdPushService.showPushNotification(service, entity);
			// The shown ad is removed from the store before the next alarms are scheduled.
			service.entityStore.removeEntity(entity);
			service.scheduleAlarms();
		} else if (Constants.notifyEventKey.equals(intent.getAction()))
		{
			// With no config there is never a dialog. Otherwise the Wi-Fi flag applies on Wi-Fi,
			// and the mobile flag applies on any other network or none.
			boolean confirm = AppState.config != null && (NetworkUtil.isWifi(context)
					? AppState.config.isConfirmOnWifi() : AppState.config.isConfirmOnMobile());
			if (confirm)
				AdPushService.showDownloadConfirmDialog(service, entity);
			else
				AdPushService.startDownload(service, entity);
		}
	}
}
