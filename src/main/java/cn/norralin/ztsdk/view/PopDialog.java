/*
 * Dialog that hosts the given PopAdView at full size inside a LinearLayout, shown as a system
 * overlay window with no title. The view is attached and made visible in the constructor, and
 * onCreate installs the layout as the content.
 */
package cn.norralin.ztsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norralin.ztsdk.DeviceInfo;

public final class PopDialog extends Dialog {

	private Context context;
	
	private LinearLayout root;
	
	float density;
	
	private PopAdView popView;
	
	/**
	 * The dialog theme is looked up by resource name, and the pop view becomes a child of root
	 * here.
	 */
	public PopDialog(Context context, PopAdView popView) {
		super(context, DeviceInfo.getResourceId(context, "style", "zt_sdk_custom_dialog_style"));
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
		root = new LinearLayout(this.context);
		root.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		this.popView = popView;
	    root.addView(this.popView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	    this.popView.setVisibility(View.VISIBLE);
	}

	/**
	 * requestWindowFeature must precede setContentView. TYPE_SYSTEM_ALERT needs the overlay
	 * permission.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(root);
	}

}
