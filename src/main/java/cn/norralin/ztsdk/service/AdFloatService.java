/*
 * Shows a FloatView as an overlay window and controls when it is visible. onCreate builds
 * non-focusable TYPE_PHONE layout parameters, snaps the saved horizontal position to the nearer
 * screen edge and creates the view. onStart either attaches the view for good or starts a
 * FloatRefreshThread watcher. updateVisibility attaches the view only while this app's activity is
 * on top. The viewDetached and destroyed flags keep addView and removeView from being called twice
 * or after destruction.
 */
package cn.norralin.ztsdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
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
	private boolean viewDetached = true;
	private boolean onlyHomeShow = true;
	Handler handler = new FloatHandler(this);

	/**
	 * The flag is flipped before addView. Adding a view that is already attached would throw, so
	 * the guard makes repeated calls harmless.
	 */
	private void attachView()
	{
		if ((!viewDetached) || (destroyed))
			return;
		viewDetached = false;
		windowManager.addView(floatView, layoutParams);
	}

	private void detachView()
	{
		if ((viewDetached) || (destroyed))
			return;
		viewDetached = true;
		windowManager.removeView(floatView);
	}

	public final void updateVisibility()
	{
		// getRunningTasks(1) returns at most the top task. get(0) assumes the list is not empty.
		ComponentName topActivity = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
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

	/**
	 * Both orientations do the same thing: the view is laid out again and reattached through
	 * FloatView's own methods if it reports being detached.
	 */
	public void onConfigurationChanged(Configuration configuration)
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			floatView.updateLayout();
			if (!floatView.isAttached())
			{
				floatView.attach();
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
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
				.getSystemService(Context.WINDOW_SERVICE));
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		// This overwrites the window type passed to the constructor. FLAG_NOT_FOCUSABLE leaves key
		// input with the window underneath.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// Snaps to the nearer edge. With a width of 1080, a floatX of 400 becomes 0 and 700
		// becomes 1080. The result is written back to AppState.
		int i = this.getResources().getDisplayMetrics().widthPixels;
		if (AppState.floatX <= i / 2)
			AppState.floatX = 0;
		else
			AppState.floatX = this.getResources().getDisplayMetrics().widthPixels;
		layoutParams.x = AppState.floatX;
		layoutParams.y = AppState.floatY;
		floatView = new FloatView(this, layoutParams);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// detachView must run before destroyed is set, because it returns early once destroyed is
		// true.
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
		// Clearing destroyed allows attachView to act again on this instance.
		this.destroyed = false;
		if (intent != null)
		{
			// The default is true when the extra is absent. A null intent keeps the previous
			// setting.
			this.onlyHomeShow = intent.getBooleanExtra(
					"onlyHomeShowFloatView", true);
		}
		if (this.onlyHomeShow)
		{
			// Only one watcher thread exists, however many times onStart is called.
			if (this.topActivityWatcher == null)
			{
				this.topActivityWatcher = new FloatRefreshThread(this);
				this.topActivityWatcher.start();
			}
		} else
		{
			// The watcher is stopped before attaching, so it cannot detach the view when another
			// app comes to the front.
			if (this.topActivityWatcher != null)
			{
				this.topActivityWatcher.stopWatching();
				this.topActivityWatcher = null;
			}
			attachView();
		}
	}
}
