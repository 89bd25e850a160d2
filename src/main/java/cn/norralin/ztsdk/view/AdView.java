/*
 * Shared base for the ad views. Both constructors run init, which stores the context, an 8 dp
 * padding and the screen size in pixels, and adList starts empty. reportImpression wraps an imp
 * event in an intent and sends it through EventSender without asking for an immediate upload.
 */
package cn.norralin.ztsdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.EventSender;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.AdEvent;

import java.util.ArrayList;

/**
 * Base of the views that show ads from a list and report what they show.
 */
public class AdView extends FrameLayout {

	protected Context context;
	protected ArrayList<AdEntity> adList = new ArrayList<AdEntity>();
	protected int padding;
	protected int screenWidth;
	protected int screenHeight;

	public AdView(Context context) {
		super(context);
		init(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context ctx) {
		this.context = ctx;
		// Scaled by density, so 8 at density 2.0 gives 16. The cast truncates, so 1.33 gives 10.
		padding = (int) (8 * ctx.getResources().getDisplayMetrics().density);
		screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Queues an "imp" event for the ad; it is uploaded with the next batch.
	 */
	protected final void reportImpression(AdEntity ad) {
		AdEvent event = new AdEvent();
		event.setAction("imp");
		event.setId(ad.getAdId());
		// In seconds, like the other events.
		event.setTime(System.currentTimeMillis() / 1000);
		event.setExtra(ad.getPackageName());
		Intent intent = new Intent(Constants.advertEventKey);
		Bundle bundle = new Bundle();
		bundle.putParcelable(Constants.advertEventName, event);
		// false means no immediate upload, so AdService waits for its batch limit.
		bundle.putBoolean(Constants.nowSendFlag, false);
		// Lets the receiving side unmarshal AdEvent from the bundle.
		bundle.setClassLoader(AdEvent.class.getClassLoader());
		intent.putExtras(bundle);
		EventSender.getInstance(context).sendEvent(intent);
	}
}
