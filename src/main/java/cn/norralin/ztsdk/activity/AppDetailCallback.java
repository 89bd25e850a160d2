/*
 * Turns the detail response into one of three UI-thread actions. A zero return code with an ad
 * whose id is non-zero updates the page, a zero code with no usable ad takes the no-ad path, and
 * any other code takes the failure path.
 */
package cn.norralin.ztsdk.activity;

import cn.norralin.ztsdk.AdJsonParser;
import cn.norralin.ztsdk.ResponseCallback;
import cn.norralin.ztsdk.entity.AdEntity;

final class AppDetailCallback implements ResponseCallback {
    final AppDetailActivity activity;

    AppDetailCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        if (AdJsonParser.parseRetCode(result) == 0) {
            AdEntity adEntity = AdJsonParser.parseSingleAd(result);
            if (adEntity == null || adEntity.getAdId() == 0) {
                this.activity.uiHandler.post(new NoAdFoundRunnable(this));
                return;
            }
            this.activity.uiHandler.post(new AdDetailUpdate(this, adEntity));
            return;
        }
        this.activity.uiHandler.post(new RequestFailedRunnable(this));
    }
}
