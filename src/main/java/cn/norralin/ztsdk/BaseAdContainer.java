/*
 * Holds the hosting activity, the container view returned by getContainer, and pixel sizes derived
 * from screen density. It also keeps the shared ImageLoader and a Handler bound to the main
 * looper.
 */
package cn.norralin.ztsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class BaseAdContainer {

	protected Activity activity;
	protected ViewGroup container;
	
    protected float density;
    protected int iconSize;
    protected int borderWidth;
    protected int paddingSmall;
    protected int paddingLarge;
    
    protected ImageLoader adManager;
    protected Handler mainHandler;
    
	public BaseAdContainer(Activity activity){
		this.activity = activity;
		density = this.activity.getResources().getDisplayMetrics().density;
		// At density 2.0, 48dp becomes 96 pixels and 8dp becomes 16; the int cast truncates any
		// fraction.
		iconSize = (int)(48 * density);
		borderWidth = (int)(2 * density);
		paddingSmall = (int)(8 * density);
		paddingLarge = (int)(8 * density);
		adManager = ImageLoader.getInstance( this.activity );
		mainHandler = new Handler(Looper.getMainLooper());
	}
	
	public View getContainer() {
		return container;
	}
	
	
	
}
