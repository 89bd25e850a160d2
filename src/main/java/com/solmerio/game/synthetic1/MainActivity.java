/*
 * Host activity that wires the SDK into its screen. onCreate lays out the two buttons, gets the
 * SDKManager singleton, starts init with itself as the listener and adds the banner. The init
 * callbacks only log.
 */
package com.solmerio.game.synthetic1;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norralin.ztsdk.InitListener;
import cn.norralin.ztsdk.SDKManager;
import cn.norralin.ztsdk.view.BannerAd;

/**
 * The host app's launcher: starts the ad SDK, shows its banner at the bottom, opens the pop ad
 * and the offer wall from two buttons and asks with the exit dialog on Back.
 */
public class MainActivity extends Activity implements InitListener {

	private SDKManager sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button popButton = new Button(this);
		popButton.setText("弹窗广告");
		popButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sdk is assigned later in onCreate, but clicks can only arrive after onCreate
				// returns, so it is set by then.
				sdk.showPopAd();
			}
		});
		root.addView(popButton);
		Button offerButton = new Button(this);
		offerButton.setText("积分墙");
		offerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk.showOfferWall();
			}
		});
		root.addView(offerButton);
		setContentView(root);

		sdk = SDKManager.getInstance(this);
		// Init runs before the banner is added.
		sdk.init(this);
		new BannerAd(this).addToContentViewBottom(this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back alone never finishes the activity; it closes
		// only through the dialog's exit listener.
		sdk.showExitDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onInitSuccess() {
		Log.i("MainActivity", "onInitSuccess");
	}

	@Override
	public void onInitFailure() {
		Log.i("MainActivity", "onInitFailure");
	}
}
