/*
 * Full-screen image viewer. It reads the image list and start index from the intent, hands them to
 * ImageViewer, shows its container, and forces portrait orientation each time the activity
 * resumes.
 */
package cn.norralin.ztsdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import cn.norralin.ztsdk.ImageViewer;

import java.util.ArrayList;

public class DetailImageActivity extends BaseActivity {

	private ImageViewer imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		imageView = new ImageViewer(this);
		Intent intent = getIntent();
		ArrayList<String> imgs = intent.getStringArrayListExtra("imgs");
		// Defaults to the first image when no index is passed.
		int startIndex = intent.getIntExtra("index", 0);
		imageView.showImages(imgs, startIndex);
		setContentView(imageView.getContainer());
	}
	
	@Override
	protected void onResume() {
		int portrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; 
		if (getRequestedOrientation() != portrait) {
			setRequestedOrientation(portrait);
		}
		super.onResume();
	}
}
