/*
 * Shows banner ads as a single image in a strip whose width is the screen's short side and whose
 * height is that width divided by 6.4. Once the SDK reports it is initialized, the view requests
 * the banner list, either at once or through a background BannerInitPoller. BannerLoadCallback
 * passes the response to applyBannerData, which replaces the inherited adList and posts
 * BannerRefreshTask. That task makes the view visible and starts rotation. BannerRotateHandler
 * then advances to the next ad every 6 s, but only while the focused flag is set. Focus changes,
 * touches and detaching cancel or reschedule the pending rotateMessage, so at most one tick stays
 * queued.
 */
package cn.norralin.ztsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norralin.ztsdk.AdClickHandler;
import cn.norralin.ztsdk.AdJsonParser;
import cn.norralin.ztsdk.DeviceInfo;
import cn.norralin.ztsdk.ImageLoader;
import cn.norralin.ztsdk.SDKManager;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.StringPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerAd extends AdView {

	/**
	 * Message code shared by the rotate handler, refresh task, touch listener and focus callbacks,
	 * and the key by which they cancel the pending rotation.
	 */
	final int rotateMessage = 200;
	/**
	 * Wait between rotations in milliseconds, also used after a touch ends and when focus returns.
	 */
	final int rotateDelayMs = 6000;
	
	ImageView imageView;
	
	private BannerInitPoller initTask;
	
	Handler rotateHandler = new BannerRotateHandler(this);
	
	/**
	 * Set only when the window gains focus while visible. While it is false, BannerRotateHandler
	 * drops ticks, which ends the rotation loop.
	 */
	boolean focused;
	
	/**
	 * Kept by onWindowVisibilityChanged so that onWindowFocusChanged only starts rotation for a
	 * visible window.
	 */
	private boolean windowVisible;
	
	ImageLoader imageLoader;
	
	AdClickHandler clickHandler;

	/**
	 * Loop condition of BannerInitPoller. It is cleared after the poller loads ads, or on detach
	 * so the polling thread ends.
	 */
	boolean running;

	/**
	 * Index into adList of the ad on screen, written by the refresh task and rotate handler and
	 * read by the click listener.
	 */
	int currentIndex;
	
	public BannerAd(Context context) {
		super(context);
		initViews();
	}

	public BannerAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	
	/**
	 * Shared by both constructors. The banner starts GONE and BannerRefreshTask shows it once ads
	 * arrive. running is set true before the poller thread starts, otherwise its loop would exit
	 * at once.
	 */
	private void initViews() {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		addView(imageView, ivParams);
		this.setOnTouchListener(new BannerTouchListener(this));
		imageView.setOnClickListener(new BannerClickListener(this));
		this.setVisibility(View.GONE);
		currentIndex = 0;
		running = true;
		initTask = new BannerInitPoller(this);
		imageLoader = ImageLoader.getInstance(context);
		clickHandler = new AdClickHandler(context);		
		SDKManager sdk = SDKManager.getInstance(context);
		// With the SDK already initialized, ads load at once; otherwise polling runs off the UI
		// thread so the constructor does not block.
		if(sdk.isInitSuccessed()){
			loadAds();
		} else {
			new Thread(initTask).start();
		}
	}
	
	protected final void loadAds() {
		List<StringPair> params = DeviceInfo.buildParams(context);
		AdHttpClient.request("https://api.adnetwork.example/v1/ad/list/banner", params, new BannerLoadCallback(this));
	}

	
	/**
	 * Only a zero return code with a non-empty "banner" list replaces adList; any other response
	 * keeps the current ads. The refresh is posted so it runs on rotateHandler's looper thread
	 * rather than the callback's thread.
	 */
	protected final void applyBannerData(String result) {
		int ret = AdJsonParser.parseRetCode(result);
		if(ret == 0){
			Map<String, Object> map = AdJsonParser.parseOfferMap(result);
			@SuppressWarnings("unchecked")
			ArrayList<AdEntity> list = (ArrayList<AdEntity>) map.get("banner");
			if(list != null && list.size() > 0){
				adList.clear();
				adList.addAll(list);
				rotateHandler.post(new BannerRefreshTask(this));
			}
		}
	}
	
	/**
	 * Wraps the banner in a full-screen RelativeLayout added over the activity's content, pinned
	 * to the bottom edge; onMeasure still sets the banner's own size.
	 */
	public void addToContentViewBottom(Activity activity){
		RelativeLayout v = new RelativeLayout(activity);
		android.view.ViewGroup.LayoutParams bp = new android.view.ViewGroup.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.setLayoutParams(params);
		v.addView(this);
		activity.addContentView(v, bp);
	}
	
	/**
	 * Same as addToContentViewBottom, but pins the banner to the top edge.
	 */
	public void addToContentViewTop(Activity activity){
		RelativeLayout v = new RelativeLayout(activity);
		android.view.ViewGroup.LayoutParams bp = new android.view.ViewGroup.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.setLayoutParams(params);
		v.addView(this);
		activity.addContentView(v, bp);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Clears running so a still-polling BannerInitPoller stops, and cancels any queued rotation.
	 */
	@Override
	protected void onDetachedFromWindow() {		
		super.onDetachedFromWindow();
		focused = false;
		running = false;
		if(rotateHandler != null)
			rotateHandler.removeMessages(rotateMessage);
	}
	
	/**
	 * Ignores the measure specs. For a 1080x1920 screen the short side is 1080 and the height is
	 * 1080/6.4 = 168.75, truncated to 168. The image view gets the same size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int x = getResources().getDisplayMetrics().widthPixels;
		int y = getResources().getDisplayMetrics().heightPixels;		
		int length = x < y ? x : y;
		double rate = 6.4;
		setMeasuredDimension(length, (int)(length / rate));
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		p.width = length;
		p.height = (int)(length / rate);
		imageView.setLayoutParams(p);
	}
	
	/**
	 * Removing before sending leaves exactly one tick, due 6 s after focus returns. Losing focus
	 * or being invisible cancels rotation.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && windowVisible){
			focused = true;
			if(rotateHandler != null){
				rotateHandler.removeMessages(rotateMessage);
				rotateHandler.sendEmptyMessageDelayed(rotateMessage, rotateDelayMs);
			}
		} else{
			focused = false;
			if(rotateHandler != null)
				rotateHandler.removeMessages(rotateMessage);
		}
	}
	
	/**
	 * Only records visibility; rotation starts or stops on the next focus change.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(visibility == View.VISIBLE)
			windowVisible = true;
		else
			windowVisible = false;
	}
	
}
