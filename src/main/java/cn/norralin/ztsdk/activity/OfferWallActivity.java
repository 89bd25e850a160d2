/*
 * Offer wall screen. It shows the offers passed in the intent or, if there are none, fetches them;
 * it always fetches the user's score and sends an impression event. Response callbacks reach the
 * view through handler, either with posted runnables or with message 100. While the wall is open
 * the float service is stopped, and on destroy it is started again when the SDK says the float
 * widget should show.
 */
package cn.norralin.ztsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.DeviceInfo;
import cn.norralin.ztsdk.HttpRequester;
import cn.norralin.ztsdk.OfferWallListener;
import cn.norralin.ztsdk.OfferWallView;
import cn.norralin.ztsdk.SDKManager;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.AdEvent;
import cn.norralin.ztsdk.entity.StringPair;
import cn.norralin.ztsdk.service.AdFloatService;

import java.util.ArrayList;
import java.util.List;

public class OfferWallActivity extends BaseActivity implements OfferWallListener{
	
	OfferWallView offerWallView;
	/**
	 * Bound to the main looper, because field initialisers run while the activity is constructed
	 * on the main thread.
	 */
	Handler handler = new OfferWallHandler(this);
	ArrayList<AdEntity> offers;

    /**
     * Set in onDestroy; OfferListCallback checks it so a late response does not touch a closed
     * wall.
     */
    boolean destroyed = false;
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onClosePage() {
		finish();
	}
	
	private HttpRequester activityRequester;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		activityRequester = new HttpRequester(this);
		offerWallView = new OfferWallView(this);
		offerWallView.setListener(this);
		// Null when the launcher passed no data, which triggers the network fetch instead.
		offers = getIntent().getParcelableArrayListExtra("data");
		
		if(offers != null){
			offerWallView.setOffers(offers);
		}else{
			List<StringPair> params = DeviceInfo.buildParams(this);
			activityRequester.fetchAsync("https://api.adserver.example/v1/ad/list/offer", params, new OfferListCallback(this));
		}
		activityRequester.fetchAsync("https://api.adserver.example/v1/store/score/get", DeviceInfo.buildParams(context), new ScoreCallback(this));
		
		setContentView(offerWallView.getContainer());
		try{
			AdEvent ev=new AdEvent();
			ev.setAction("imp");
			ev.setId(0);
			ev.setTime(System.currentTimeMillis()/1000);
			Intent intent = new Intent(Constants.advertEventKey);
			Bundle b = new Bundle();
			b.putParcelable(Constants.advertEventName,ev);
			b.putBoolean(Constants.nowSendFlag,false);
			b.setClassLoader(AdEvent.class.getClassLoader());
			intent.putExtras(b);
			eventSender.sendEvent(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		if(SDKManager.getInstance(context).floatWidgetNeedShow()){
			final Intent floatIntent = new Intent(context, AdFloatService.class);
			context.stopService(floatIntent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if(SDKManager.getInstance(context).floatWidgetNeedShow()){
			final Intent floatIntent = new Intent(context, AdFloatService.class);
			context.startService(floatIntent);
		}
	}
}
