/*
 * Forwards the raw pop-list response to PopAdView.applyPopData.
 */
package cn.norralin.ztsdk.view;

import cn.norralin.ztsdk.ResponseCallback;

final class PopLoadCallback implements ResponseCallback {
	
	final PopAdView popView;

	PopLoadCallback(PopAdView popAdView) {
		popView = popAdView;
	}

	@Override
	public final void onResult(String result) {
		popView.applyPopData(result);
	}
}
