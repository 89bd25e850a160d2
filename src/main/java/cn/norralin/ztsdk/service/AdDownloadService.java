/*
 * Downloads ad APK files in the background and hands finished files to the system package
 * installer. Each start intent carries an AdEntity under "data" and a notification id under
 * "notifyId". onStart installs a file that is already on disk, turns away an ad already queued, or
 * queues an AdDownloadTask on a five-thread pool. Each task receives the shared handler. The
 * static helpers take the service as an argument and update its notifications, its tasks list and
 * notifyIds.
 */
package cn.norralin.ztsdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.norralin.ztsdk.AdDownloadTask;
import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.FileUtils;
import cn.norralin.ztsdk.entity.AdEntity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdDownloadService extends Service
{
	NotificationManager notificationManager;
	/**
	 * Holds the tasks accepted but not yet removed. It is used to turn away duplicate ads and is
	 * cancelled in onDestroy. It is created in onCreate, so it is null before then.
	 */
	ArrayList<AdDownloadTask> tasks = null;
	/**
	 * Maps a download URL to the id of the failure notification posted for it.
	 * showFailedNotification writes an entry, and onStart removes it when the same URL is started
	 * again.
	 */
	HashMap<String, Integer> notifyIds = null;
	private ExecutorService executor;
	Context context;
	private String downloadDir;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Handler handler = new DownloadHandler(this);

	/**
	 * The internal data path is only a fallback, because the external storage path overwrites it
	 * whenever media is mounted. A plain file sitting at the path is deleted first so that mkdirs
	 * can create the directory.
	 */
	private void initDownloadDir()
	{
		this.downloadDir = (getApplicationInfo().dataDir + File.separator
				+ Constants.appTag + File.separator + getPackageName()
				+ File.separator + "download" + File.separator);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			this.downloadDir = (Environment.getExternalStorageDirectory()
					.getPath() + File.separator + Constants.appTag
					+ File.separator + getPackageName() + File.separator
					+ "download" + File.separator);
		File dir = new File(this.downloadDir);
		if ((dir.exists()) && (!dir.isDirectory()))
			dir.delete();
		if (!dir.exists())
			dir.mkdirs();
		// Once more than 30 files have built up, FileUtils.deleteFiles is called on the directory
		// with the ".apk" suffix.
		if (FileUtils.countFiles(this.downloadDir) > 30)
			FileUtils.deleteFiles(this.downloadDir, ".apk");
	}

	/**
	 * Builds the same path as initDownloadDir but from any Context, so no service instance is
	 * needed. The two path expressions must stay identical, or this method cleans the wrong
	 * folder.
	 */
	public static void cleanApkFiles(Context context)
	{
		String dir = context.getApplicationInfo().dataDir
				+ File.separator + Constants.appTag + File.separator
				+ context.getPackageName() + File.separator + "download"
				+ File.separator;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			dir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + Constants.appTag + File.separator
					+ context.getPackageName() + File.separator + "download"
					+ File.separator;
		FileUtils.deleteFiles(dir, ".apk");
	}

	/**
	 * Posting again under the same notifyId replaces the earlier notification, so repeated
	 * progress calls update a single entry instead of stacking new ones. The status and detail
	 * text are joined by three tabs.
	 */
	static void showProgressNotification(AdDownloadService service,
			int notifyId, long when, String tickerText, String status,
			String detail)
	{
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = tickerText;
		notification.when = when;
		PendingIntent pendingIntent = PendingIntent.getService(service, 0,
				new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(service.context, tickerText,
				status + "\t\t\t" + detail, pendingIntent);
		service.notificationManager.notify(notifyId, notification);
	}

	/**
	 * FLAG_ONGOING_EVENT keeps the user from dismissing this notice. It stays until it is replaced
	 * or cancelled under the same notifyId.
	 */
	static void showStartNotification(AdDownloadService service,
			int notifyId, AdEntity entity)
	{
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = "\u5f00\u59cb\u4e0b\u8f7d";
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		PendingIntent pendingIntent = PendingIntent.getService(service, 0,
				new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(service.context, entity.getTitle(),
				"\u6b63\u5728\u51c6\u5907\u4e0b\u8f7d", pendingIntent);
		service.notificationManager.notify(notifyId, notification);
	}

	/**
	 * The sound is best effort. Any exception from RingtoneManager is swallowed, so the
	 * notification is still cancelled and the install is still attempted.
	 */
	static void onDownloadFinished(AdDownloadService service, int notifyId,
			String filePath)
	{
		try
		{
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			RingtoneManager.getRingtone(service.getApplicationContext(),
					soundUri).play();
		} catch (Exception exception)
		{
		}
		service.notificationManager.cancel(notifyId);
		service.installApk(new File(filePath));
	}

	/**
	 * Matches are collected first and removed afterwards, because removing inside the for-each
	 * loop would throw ConcurrentModificationException. Every task for the same ad is dropped, not
	 * just the first.
	 */
	static void removeTasks(AdDownloadService service, AdEntity entity)
	{
		ArrayList<AdDownloadTask> finished = new ArrayList<AdDownloadTask>();
		for (AdDownloadTask task : service.tasks)
		{
			if (task.isSameAd(entity))
				finished.add(task);
		}
		service.tasks.removeAll(finished);
	}

	/**
	 * Opens the file with ACTION_VIEW and the package archive MIME type. FLAG_ACTIVITY_NEW_TASK is
	 * required to start an activity from a Service. If no activity can handle the intent, the
	 * exception is caught and a toast is shown instead.
	 */
	private void installApk(File file)
	{
		try
		{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent
					.setAction("android.intent.action.VIEW");
			intent
					.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception exception)
		{
			Toast.makeText(getApplicationContext(),
					"\u672a\u627e\u5230apk\u5b89\u88c5\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both paths are made canonical, so ".." segments and symbolic links are resolved before the
	 * prefix test. The trailing separator keeps a sibling folder such as "download2" from
	 * matching. Example: with base "/s/t/p/download/" and package "../x", the path
	 * "/s/t/p/download/../x.apk" becomes "/s/t/p/x.apk" and is rejected. An IOException counts as
	 * outside.
	 */
	private boolean isInDownloadDir(File file)
	{
		try
		{
			String base = new File(downloadDir).getCanonicalPath()
					+ File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException exception)
		{
			return false;
		}
	}

	/**
	 * Only URLs ending in "apk" are checked for duplicates. Any other URL is always reported as
	 * not queued.
	 */
	private boolean isTaskQueued(AdEntity entity)
	{
		if ((!TextUtils.isEmpty(entity.getDownloadUrl()))
				&& (entity.getDownloadUrl().endsWith("apk")))
		{
			Iterator iterator = tasks.iterator();
			while (iterator.hasNext())
				if (((AdDownloadTask) iterator.next())
						.isSameAd(entity))
					return true;
		}
		return false;
	}

	static void showFailedNotification(AdDownloadService service,
			int notifyId, AdEntity entity)
	{
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = "\u4e0b\u8f7d\u5931\u8d25";
		notification.when = System.currentTimeMillis();
		// tapping the notification restarts the download through this service
		Intent intent = new Intent(service.context, AdDownloadService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("notifyId", notifyId);
		bundle.putParcelable("data", entity);
		bundle.setClassLoader(AdEntity.class.getClassLoader());
		intent.putExtras(bundle);
		// Using notifyId as the request code gives each failed download its own PendingIntent.
		// With a fixed code, FLAG_CANCEL_CURRENT would replace another failure's retry extras.
		PendingIntent pendingIntent = PendingIntent.getService(service, notifyId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(service.context, entity.getTitle(),
				"\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5",
				pendingIntent);
		service.notificationManager.notify(notifyId, notification);
		// The recorded id lets a later start for the same URL cancel this failure notice.
		if (entity != null && !TextUtils.isEmpty(entity.getDownloadUrl()))
			service.notifyIds.put(entity.getDownloadUrl(), notifyId);
	}

	/**
	 * The service is start-only, and binding always yields null.
	 */
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = this;
		tasks = new ArrayList<AdDownloadTask>();
		notifyIds = new HashMap<String, Integer>();
		// At most five downloads run at once. Further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(5);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initDownloadDir();
		// This runs after initDownloadDir, so downloadDir is set and the directory exists when
		// FileUtils.clearDir receives it.
		FileUtils.clearDir(downloadDir);
	}

	/**
	 * Every task is cancelled before shutdownNow, which interrupts running workers and drops
	 * queued ones. cancelAll then clears every notification this app has posted, including failure
	 * notices.
	 */
	public void onDestroy()
	{
		Iterator iterator = tasks.iterator();
		while (iterator.hasNext())
			((AdDownloadTask) iterator.next()).cancel();
		tasks.clear();
		try
		{
			executor.shutdownNow();
		} catch (Exception exception)
		{
		}
		notificationManager.cancelAll();
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		// The directory is recomputed on every start because storage may have been mounted or
		// unmounted since onCreate.
		initDownloadDir();
		if (intent != null)
		{
			intent
					.setExtrasClassLoader(AdEntity.class
							.getClassLoader());
			AdEntity entity = (AdEntity) intent
					.getParcelableExtra("data");
			int notifyId = intent.getIntExtra("notifyId", 0);
			// Clears any notification already using this id, such as the failure notice when a
			// retry is tapped. If the extra is absent, the id defaults to 0.
			notificationManager.cancel(notifyId);
			if (entity != null)
			{
				// The expected file is named after the package. A file already present is
				// installed directly, without downloading.
				String apkPath = downloadDir
						+ entity.getPackageName() + ".apk";
				// A package name whose path resolves outside downloadDir ends the start with no
				// download and no notice.
				if (!isInDownloadDir(new File(apkPath)))
					return;
				if (new File(apkPath).exists())
				{
					installApk(new File(apkPath));
					return;
				}
				if (!isTaskQueued(entity))
				{
					// The earlier failure notice for this URL may use a different id from this
					// attempt, so it is cancelled by its recorded id. A failure there is ignored.
					if (notifyIds.containsKey(entity
								.getDownloadUrl()))
					{
						try
						{
							notificationManager
									.cancel(((Integer) notifyIds
											.get(entity
													.getDownloadUrl()))
											.intValue());
							notifyIds.remove(entity
									.getDownloadUrl());
						} catch (Exception exception)
						{
						}
					}
					AdDownloadTask task = new AdDownloadTask(
							context, entity, handler, notifyId,
							System.currentTimeMillis(), downloadDir);
					// The task is listed before it is executed, so a second start for the same ad
					// sees it as queued.
					tasks.add(task);
					executor.execute(task);
					return;
				}
				// A duplicate only gets a toast, and no new task is created.
				Toast.makeText(getApplicationContext(),
						"\u8be5\u7a0b\u5e8f\u5df2\u5728\u4e0b\u8f7d\u961f\u5217\u4e2d", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	public int onStartCommand(Intent intent, int flags,
			int startId)
	{
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed. The restart may
		// deliver a null intent, and onStart then only prepares the directory.
		return START_STICKY;
	}
}
