/*
 * Posted to the UI thread to push the activity's current offers into the offer wall view.
 */
package cn.norralin.ztsdk.activity;

final class OfferListUpdater implements Runnable {
	final OfferWallActivity activity;
	
	OfferListUpdater(OfferWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.offerWallView.setOffers(activity.offers);
	}
	
}
