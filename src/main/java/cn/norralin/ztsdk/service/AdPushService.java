/*
 * Schedules and shows ad push notifications. onStart reads the stored AdEntity records and sets an
 * RTC_WAKEUP alarm that broadcasts Constants.pushEventKey with an ad under "data". A PushReceiver
 * is registered in onCreate for that action and for Constants.notifyEventKey. showPushNotification
 * builds the notification, reports an "imp" event and starts a NotificationIconTask. startDownload
 * hands an ad to AdDownloadService and reports a "download" event flagged for immediate sending.
 */
package cn.norralin.ztsdk.service;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norralin.ztsdk.AdClickHandler;
import cn.norralin.ztsdk.AdEntityStore;
import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.DeviceInfo;
import cn.norralin.ztsdk.EventSender;
import cn.norralin.ztsdk.NotificationIconTask;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.AdEvent;

import java.util.ArrayList;

public class AdPushService extends Service
{
	Context context;
	private AdClickHandler clickHandler;
	private BroadcastReceiver receiver = new PushReceiver(this);
	NotificationManager notificationManager;
	EventSender eventReporter;
	AdEntityStore entityStore;

	final void scheduleAlarms()
	{
		ArrayList<AdEntity> entities = this.entityStore.getEntities();
		// The stored list is walked from the last entry down to index 0.
		for (int i = -1 + entities.size(); i >= 0; i--)
		{
			AdEntity entity = (AdEntity) entities
					.get(i);
			long triggerTime = System.currentTimeMillis();
			long nowSeconds = triggerTime / 1000L;
			// Start times are in epoch seconds. An ad that has already started fires 5 s from now.
			// A later ad fires at its start time, so a start of 1,700,000,100 becomes a trigger of
			// 1,700,000,100,000 ms.
			if (entity.getStartTime() <= nowSeconds)
				triggerTime += 5000L;
			else
				triggerTime = 1000L * entity.getStartTime();
			AlarmManager alarmManager = (AlarmManager) this.context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(
					Constants.pushEventKey);
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", entity);
			bundle.setClassLoader(AdEntity.class.getClassLoader());
			intent.putExtras(bundle);
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, PendingIntent.getBroadcast(
					this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	/**
	 * The ad id, cast to int, is the request code, so each ad's click PendingIntent is separate.
	 * FLAG_UPDATE_CURRENT refreshes the extras for the same ad. FLAG_AUTO_CANCEL removes the
	 * notification when it is tapped.
	 */
	static void showPushNotification(AdPushService service, AdEntity entity)
	{
		if (entity != null)
		{
			service.notificationManager = (NotificationManager) service.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
			notification.icon = service.context.getApplicationInfo().icon;
			notification.tickerText = entity.getTitle();
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			Intent clickIntent = new Intent(Constants.notifyEventKey);
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", entity);
			bundle.setClassLoader(AdEntity.class.getClassLoader());
			clickIntent.putExtras(bundle);
			PendingIntent contentIntent = PendingIntent.getBroadcast(
					service.context, (int) entity.getAdId(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(service.context,
					entity.getTitle(), entity.getDescription(), contentIntent);
			AdEvent event = new AdEvent();
			event.setAction("imp");
			event.setId(entity.getAdId());
			// Event times are in seconds, while the notification time is in milliseconds.
			event.setTime(System.currentTimeMillis() / 1000L);
			Intent eventIntent = new Intent(Constants.advertEventKey);
			Bundle eventBundle = new Bundle();
			eventBundle.putParcelable(Constants.advertEventName, event);
			eventBundle.setClassLoader(AdEvent.class.getClassLoader());
			eventIntent.putExtras(eventBundle);
			service.eventReporter.sendEvent(eventIntent);
			// The notification is not posted here. It goes to NotificationIconTask along with this
			// service, the ad and the ad's icon URL.
			new NotificationIconTask(service.context, notification, service,
					entity).execute(new String[] { entity.getIconUrl() });
		}
	}

	static void showDownloadConfirmDialog(AdPushService service,
			AdEntity entity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(service.context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("\u4e0b\u8f7d\u786e\u8ba4");
		builder.setMessage("\u786e\u8ba4\u8981\u4e0b\u8f7d" + entity.getTitle()
				+ "\u7a0b\u5e8f\u5417\uff1f");
		AlertDialog dialog = builder.create();
		// A Service has no activity window token, so the dialog needs a TYPE_SYSTEM_ALERT window
		// to appear. Each button listener receives the dialog.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setButton("\u786e\u8ba4", new ConfirmDownloadListener(service,
				dialog, entity));
		dialog.setButton2("\u53d6\u6d88", new CancelDownloadListener(service,
				dialog));
		dialog.show();
	}

	static void startDownload(AdPushService service, AdEntity entity)
	{
		Intent intent = new Intent(service.context, AdDownloadService.class);
		Bundle bundle = new Bundle();
		// The download is given a random notification id from DeviceInfo. The nowSendFlag on the
		// event below sets it apart from the impression event.
		bundle.putInt("notifyId", DeviceInfo.randomNumber());
		bundle.putParcelable("data", entity);
		bundle.setClassLoader(AdEntity.class.getClassLoader());
		intent.putExtras(bundle);
		service.context.startService(intent);
		AdEvent event = new AdEvent();
		event.setAction("download");
		event.setId(entity.getAdId());
		event.setTime(System.currentTimeMillis() / 1000L);
		event.setExtra(entity.getPackageName());
		Intent eventIntent = new Intent(Constants.advertEventKey);
		Bundle eventBundle = new Bundle();
		eventBundle.putBoolean(Constants.nowSendFlag, true);
		eventBundle.putParcelable(Constants.advertEventName, event);
		eventBundle.setClassLoader(AdEvent.class.getClassLoader());
		eventIntent.putExtras(eventBundle);
		service.eventReporter.sendEvent(eventIntent);
	}

	/**
	 * Inflates the notification's own layout only to learn the id of an ImageView, then sets the
	 * bitmap through RemoteViews by that id.
	 */
	public final void notifyWithImage(Notification notification,
			Bitmap bitmap, AdEntity entity)
	{
		Object imageView = null;
		LayoutInflater inflater = LayoutInflater
				.from(this.context.getApplicationContext());
		View view = inflater.inflate(
				notification.contentView.getLayoutId(), null);
		if (view != null)
		{
			if ((view instanceof ImageView))
				imageView = (ImageView) view;
			else if ((view instanceof ViewGroup))
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					// When a child group is met, the search descends into it and does not come
					// back. For a root of [TextView, LinearLayout[ImageView]], it finds that inner
					// ImageView.
					Object child = ((ViewGroup) view)
							.getChildAt(i);
					if ((child instanceof ImageView))
					{
						imageView = (ImageView) child;
						break;
					}
					if ((child instanceof ViewGroup))
					{
						// descend into the nested group and scan it from its first child
						view = (View) child;
						i = -1;
					}
				}
			if ((imageView != null) && (bitmap != null))
				notification.contentView.setImageViewBitmap(
						((ImageView) imageView).getId(), bitmap);
		}
		DeviceInfo.randomNumber();
		// Posting under the ad id replaces any earlier notification for the same ad.
		notificationManager.notify((int) entity.getAdId(),notification);
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		this.context = this;
		eventReporter = EventSender.getInstance(this.context);
		clickHandler = new AdClickHandler(this.context);
		entityStore = new AdEntityStore(this.context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.pushEventKey);
		filter.addAction(Constants.notifyEventKey);
		// The receiver is registered on every creation. onDestroy unregisters it.
		this.context.registerReceiver(this.receiver, filter);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			AlarmManager alarmManager = (AlarmManager) this.context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(
					Constants.pushEventKey);
			// Intent extras are ignored when matching PendingIntents, so the action and request
			// code 0 are enough to find the alarm set in scheduleAlarms. Exceptions here,
			// including one from unregisterReceiver, are swallowed.
			alarmManager.cancel(PendingIntent.getBroadcast(this.context
					.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			this.context.unregisterReceiver(this.receiver);
		} catch (Exception exception)
		{
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		// Every start reschedules alarms from the current contents of the store.
		scheduleAlarms();
	}
}
