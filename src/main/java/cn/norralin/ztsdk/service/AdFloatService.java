package cn.norralin.ztsdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.FloatView;

public class AdFloatService extends Service
{
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private FloatView floatView = null;
	private boolean destroyed = false;
	private FloatRefreshThread topActivityWatcher;
	private boolean viewAttached = true;
	private boolean onlyHomeShow = true;
	Handler handler = new FloatHandler(this);

	private void attachView()
	{
		if ((!viewAttached) || (destroyed))
			return;
		viewAttached = false;
		windowManager.addView(floatView, layoutParams);
	}

	private void detachView()
	{
		if ((viewAttached) || (destroyed))
			return;
		viewAttached = true;
		windowManager.removeView(floatView);
	}

	public final void updateVisibility()
	{
		ComponentName topActivity = ((ActivityManager) getSystemService("activity"))
				.getRunningTasks(1).get(0).topActivity;
		if (getPackageName().equals(topActivity.getPackageName()))
			attachView();
		else
			detachView();
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onConfigurationChanged(Configuration configuration)
	{
		if (getResources().getConfiguration().orientation == 2)
		{
			floatView.updateLayout();
			if (!floatView.isAttached())
			{
				floatView.attach();
			}
		} else if (getResources().getConfiguration().orientation == 1)
		{
			floatView.updateLayout();
			if (!floatView.isAttached())
				floatView.attach();
		}
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		windowManager = ((WindowManager) this.getApplicationContext()
				.getSystemService("window"));
		layoutParams = new WindowManager.LayoutParams(-2, -2, 2010, 8, -2);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags |= 8;
		layoutParams.gravity = 19;
		int i = this.getResources().getDisplayMetrics().widthPixels;
		if (AppState.pendingCount <= i / 2)
			AppState.pendingCount = 0;
		else
			AppState.pendingCount = this.getResources().getDisplayMetrics().widthPixels;
		layoutParams.x = AppState.pendingCount;
		layoutParams.y = AppState.requestCount;
		floatView = new FloatView(this, layoutParams);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		detachView();
		this.destroyed = true;
		if (this.topActivityWatcher != null)
		{
			this.topActivityWatcher.stopWatching();
			this.topActivityWatcher = null;
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		this.destroyed = false;
		if (intent != null)
		{
			this.onlyHomeShow = intent.getBooleanExtra(
					"onlyHomeShowFloatView", true);
		}
		if (this.onlyHomeShow)
		{
			if (this.topActivityWatcher == null)
			{
				this.topActivityWatcher = new FloatRefreshThread(this);
				this.topActivityWatcher.start();
			}
		} else
		{
			if (this.topActivityWatcher != null)
			{
				this.topActivityWatcher.stopWatching();
				this.topActivityWatcher = null;
			}
			attachView();
		}
	}
}
