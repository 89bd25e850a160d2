/*
 * Shows one ad's detail page. The ad id comes from the launching intent, a background request
 * fetches that ad, and AppDetailCallback posts the outcome back through uiHandler, while a view
 * event is sent right away. The shared ad list from AppState is kept in ads so the update step can
 * pick recommendations from it.
 */
package cn.norralin.ztsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.norralin.ztsdk.AppDetailView;
import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.DeviceInfo;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.AdEvent;
import cn.norralin.ztsdk.entity.StringPair;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivity extends BaseActivity {

	AppDetailView detailView;

	private long adId;
	private boolean closeFloatWindow;
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		detailView = new AppDetailView(this);
		Intent intent = getIntent();
		// An absent extra gives 0, which skips both the fetch and the view event and leaves the
		// detail view empty.
		adId = intent.getLongExtra("ad_id", 0);
		closeFloatWindow = intent.getBooleanExtra("close_float_window", false);
		
		ads = AppState.ads;
		if (adId != 0) {
			fetchData(adId);
			//上报
			try {
				AdEvent ev = new AdEvent();
				ev.setAction("view");
				ev.setId(adId);
				ev.setTime(System.currentTimeMillis() / 1000);
				Intent sendIntent = new Intent(Constants.advertEventKey);
				Bundle b = new Bundle();
				b.putParcelable(Constants.advertEventName, ev);
				// This event is flagged for immediate sending, unlike the offer wall's impression
				// event, which passes false.
				b.putBoolean(Constants.nowSendFlag, true);
				b.setClassLoader(AdEvent.class.getClassLoader());
				sendIntent.putExtras(b);
				eventSender.sendEvent(sendIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		setContentView(detailView.getContainer());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the images held by the detail view once the page is gone.
		detailView.releaseImages();
	}

	ArrayList<AdEntity> ads;
	
	private void fetchData(long id) {
		List<StringPair> params = DeviceInfo.buildParams(this);
		
		params.add(new StringPair("ad_id", String.valueOf(id)));
		
		requester.fetchAsync("http://api.adserver.example/v1/ad/view", params, new AppDetailCallback(this));
	}
}
