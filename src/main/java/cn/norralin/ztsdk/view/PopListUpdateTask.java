/*
 * Posted by applyPopData so the adapter receives the new adList on the handler's looper thread.
 */
package cn.norralin.ztsdk.view;

final class PopListUpdateTask implements Runnable {
	
	final PopAdView popView;

	PopListUpdateTask(PopAdView popAdView) {
		popView = popAdView;
	}

	@Override
	public final void run() {
		popView.adapter.setItems(popView.adList);
	}
}
