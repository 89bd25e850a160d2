/*
 * Receives offer wall messages on the UI thread. Message what 100 carries a ScoreEntity from
 * ScoreCallback, which is shown in the view; all other codes are ignored.
 */
package cn.norralin.ztsdk.activity;

import android.os.Handler;
import android.os.Message;

import cn.norralin.ztsdk.entity.ScoreEntity;

final class OfferWallHandler extends Handler {
	final OfferWallActivity activity;
	
	OfferWallHandler(OfferWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 100:
			activity.offerWallView.showScore((ScoreEntity)msg.obj);
			break;
		}
	}
}
