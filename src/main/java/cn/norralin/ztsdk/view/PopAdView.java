/*
 * Shows pop-up ads in a swipeable gallery with a close button and a page indicator. The
 * constructor builds the views, calls the overridable createDialog and then loadAds. The response
 * goes through PopLoadCallback to applyPopData, which replaces adList and posts PopListUpdateTask
 * to hand the list to the adapter. PopRotateHandler advances the gallery every 6 s while focused,
 * and the gallery reports each shown position through onIndex for impressions. showPopDialog
 * places the view in a PopDialog sized from the screen.
 */
package cn.norralin.ztsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norralin.ztsdk.AdGalleryView;
import cn.norralin.ztsdk.AdGridAdapter;
import cn.norralin.ztsdk.AdJsonParser;
import cn.norralin.ztsdk.AdPageIndicator;
import cn.norralin.ztsdk.DeviceInfo;
import cn.norralin.ztsdk.DrawableFactory;
import cn.norralin.ztsdk.IndexCallback;
import cn.norralin.ztsdk.ResourceBitmapLoader;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.StringPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopAdView extends AdView implements IndexCallback {

	/**
	 * Message code shared by the rotate handler and touch listener, and the key by which pending
	 * rotation is cancelled.
	 */
	final int messageId = 100;
	final int intervalMs = 6000;
	
	Handler rotateHandler = new PopRotateHandler(this);
	
	/**
	 * True only while the window has focus and is visible; PopRotateHandler drops ticks when it is
	 * false.
	 */
	boolean focused;
	
	private boolean windowVisible;
	
	protected ImageView closeButton;
	protected AdGalleryView gallery;
	private AdPageIndicator indicator;
	AdGridAdapter adapter;
	
	/**
	 * Shared instance created by getInstance; it keeps the first context it was given.
	 */
	private static PopAdView instance;
	
	/**
	 * The adapter receives adList before any load, and later updates arrive through setItems.
	 * createDialog runs before loadAds.
	 */
	protected PopAdView(Context context) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		gallery = new AdGalleryView(this.context);
		gallery.setOnTouchListener(new PopTouchListener(this));
		gallery.setIndexCallback(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		addView(gallery, lp);
		
		// Close icon edge is 24 dp; at density 2.0 that is 48 px.
		int size = (int)(24 * this.context.getResources().getDisplayMetrics().density);
		closeButton = new ImageView(this.context);
		closeButton.setImageDrawable(DrawableFactory.createStateDrawable(new BitmapDrawable(ResourceBitmapLoader.loadBitmap(this.context, "assets/bitmaps/ic_btn_close_nor.png", size)), 
				new BitmapDrawable(ResourceBitmapLoader.loadBitmap(this.context, "assets/bitmaps/ic_btn_close_pre.png", size))));
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(size, size);
		p.gravity = Gravity.RIGHT | Gravity.TOP;
		addView(closeButton, p);
		closeButton.setOnClickListener(new PopCloseListener(this));
		
		indicator = new AdPageIndicator(this.context);
		indicator.setGallery(gallery);
		indicator.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addView(indicator, indicatorParams);
		
		adapter = new AdGridAdapter(this.context);
		gallery.setAdapter(adapter);
		gallery.setIndicator(indicator);
		adapter.setItems(adList);
		
		createDialog();
		loadAds();
	}

	public static PopAdView getInstance(Context context){
		if(instance == null)
			instance = new PopAdView(context);
		return instance;
	}
	
	/**
	 * create dialog; Subclass may re-write
	 */
	protected void createDialog() {
		dialog = new PopDialog(context, this);
	}
	
	/**
	 * Only a zero return code with a non-empty "pop" list replaces adList. The adapter update is
	 * posted to rotateHandler's looper thread.
	 */
	protected final void applyPopData(String result){
		int ret = AdJsonParser.parseRetCode(result);
		if(ret == 0){
			Map<String, Object> map = AdJsonParser.parseOfferMap(result);
			@SuppressWarnings("unchecked")
			ArrayList<AdEntity> list = (ArrayList<AdEntity>) map.get("pop");
			if(list != null && list.size() > 0){
				adList.clear();
				adList.addAll(list);
				rotateHandler.post(new PopListUpdateTask(this));
			}
		}
	}
	
	/**
	 * The position is taken modulo the list size, so position 7 with 3 ads reports the ad at index
	 * 1.
	 */
	@Override
	public final void onIndex(int index){ //report impression
		if(adList == null || adList.size() == 0)
			return;
		int r = index % adList.size();
		reportImpression(adList.get(r));
	}
	
	public boolean hasAds(){
		if(adList == null || adList.size() == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Stays -1 until the first detach. After that it holds the position following the last one
	 * shown, so reopening continues the sequence.
	 */
	protected int selectedIndex = -1;
	
	PopDialog dialog;
	
	/**
	 * Logs and returns when no ads are loaded. On a 1080-wide short side the window is 972 px wide
	 * and 972*5/6 = 810 px tall.
	 */
	public final void showPopDialog() {
		if(!hasAds()){
			Log.e("adkit", "pop advert is not yet ready!");
		} else {
			closeButton.setVisibility(View.VISIBLE);
			// Covers a subclass whose createDialog leaves dialog null.
			if(dialog == null)
				dialog = new PopDialog(context, this);
			if(!dialog.isShowing()){
				if(selectedIndex != -1)
					gallery.setSelection(selectedIndex);
				else
					gallery.setSelection(0);				
				dialog.show();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				int shortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
				lp.width = shortSide * 9 / 10;
				lp.height = lp.width * 5 / 6;
				dialog.getWindow().setAttributes(lp);
			}
		}
	}
	
	public final void loadAds() {
		List<StringPair> params = DeviceInfo.buildParams(context);
		AdHttpClient.request("https://api.adnetwork.example/v1/ad/list/pop", params, new PopLoadCallback(this));
	}
	
	/**
	 * Refreshes the adapter each time the view is attached, such as when a dialog shows it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Stops rotation and saves the next position. With the gallery at 4 and 5 items, selectedIndex
	 * becomes (4+1) % 5 = 0.
	 */
	@Override
	protected void onDetachedFromWindow() {		
		super.onDetachedFromWindow();
		focused = false;
		if(rotateHandler != null)
			rotateHandler.removeMessages(messageId);
		if(gallery != null && adapter != null && adapter.getDataSize() != 0)
			selectedIndex = (gallery.getSelectedItemPosition() + 1) % adapter.getDataSize();
	}
	
	
	/**
	 * Removing before sending leaves one tick due 6 s after focus returns; losing focus or being
	 * invisible cancels it.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && windowVisible){
			focused = true;
			if(rotateHandler != null){
				rotateHandler.removeMessages(messageId);
				rotateHandler.sendEmptyMessageDelayed(messageId, intervalMs);
			}
		} else{
			focused = false;
			if(rotateHandler != null)
				rotateHandler.removeMessages(messageId);
		}
	}
	/**
	 * Only records visibility; rotation starts on the next focus gain.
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
