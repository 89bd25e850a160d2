/*
 * Builds a quit-confirmation dialog with a title bar, the ExitPopAd gallery and a bar of three
 * equal buttons for exit, cancel and more. All sizes come from screen metrics and the whole view
 * tree is built in the constructor. onCreate only installs the tree as the content view. The
 * button listeners read the package-visible context and exitListener fields.
 */
package cn.norralin.ztsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norralin.ztsdk.DeviceInfo;

public final class ExitConfirmDialog extends Dialog {
	
	/**
	 * Package-visible so the button listeners can start activities and stop the service.
	 */
	Context context;
	
	private int buttonHeight;
	
	/**
	 * Set through setExitListener and called by ExitClickListener just before the process exits;
	 * null means no callback.
	 */
	View.OnClickListener exitListener;
	
	private int margin;
	private int padding;
	private int minSide;
	private int dialogWidth;
	private int contentWidth;
	private int totalHeight;
	
	private LinearLayout root;
	
	private Button exitButton;
	private Button cancelButton;
	private Button moreButton;
	
	private TextView titleView;
	
	private ExitPopAd adView;
	
	private int screenWidth;
	private int screenHeight;
	private float density;
	private int titleHeight;
	
	/**
	 * Example for 1080x1920 at density 3.0: title 126 px, buttons 144 px, padding 24 px, minSide
	 * 1080, dialogWidth 1080*9/10 = 972, contentWidth 972*5/6 = 810.
	 */
	public ExitConfirmDialog(Context context, ExitPopAd adView) {
		super(context, DeviceInfo.getResourceId(context, "style", "zt_sdk_custom_dialog_style"));
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
		titleHeight = (int)(42 * density);
		buttonHeight = (int)(48 * density);
		margin = (int)(8 * density);
		padding = (int)(8 * density);
		minSide = screenWidth < screenHeight ? screenWidth : screenHeight;
		dialogWidth = minSide * 9/10;
		contentWidth = dialogWidth * 5/6;
		totalHeight = titleHeight * 2 + contentWidth;
		
		root = new LinearLayout(this.context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		titleView = new TextView(this.context);
		titleView.setPadding(padding, 0, 0, 0);
		titleView.setTextSize(18);
		// ARGB colour: semi-transparent black behind white title text.
		titleView.setBackgroundColor(Color.parseColor("#77000000"));
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setText("确定要退出吗？");	
	    root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, titleHeight));
		
	    this.adView = adView;
	    // Ad area height is 95% of contentWidth, truncated: 810 * 0.95 = 769.5, which becomes 769.
	    root.addView(this.adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(contentWidth * 0.95)));
	    
		LinearLayout bottomBar = new LinearLayout(this.context);
		bottomBar.setGravity(Gravity.CENTER);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		bottomBar.setBackgroundColor(Color.parseColor("#BABBBC"));
		// Half the padding on top gives a thin grey strip above the buttons.
		bottomBar.setPadding(0, padding / 2, 0, 0);
		root.addView(bottomBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, buttonHeight));
		
		exitButton = new Button(this.context);
		exitButton.setText("退出");
		exitButton.setOnClickListener(new ExitClickListener(this));
		
		cancelButton = new Button(this.context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		moreButton = new Button(this.context);
		moreButton.setText("更多");
		moreButton.setOnClickListener(new OfferWallClickListener(this));
		
		// One params object with weight 1 serves all three buttons, so they split the bar into
		// equal thirds.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		bottomBar.addView(exitButton, params);
		bottomBar.addView(cancelButton, params);
		bottomBar.addView(moreButton, params);
	}

	public final void setExitListener(View.OnClickListener exitListener) {
		this.exitListener = exitListener;
	}
	
	/**
	 * requestWindowFeature must come before setContentView. TYPE_SYSTEM_ALERT makes this a system
	 * overlay window, which Android allows only with the overlay permission.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(root);
	}

}
