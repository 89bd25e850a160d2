/*
 * Parses the score response. On a zero return code with a parsed entity, it sends message 100
 * carrying the ScoreEntity to the activity's handler for display; error codes and null entities
 * are dropped with no UI feedback.
 */
package cn.norralin.ztsdk.activity;

import android.os.Message;

import cn.norralin.ztsdk.AdJsonParser;
import cn.norralin.ztsdk.ResponseCallback;
import cn.norralin.ztsdk.entity.ScoreEntity;

final class ScoreCallback implements ResponseCallback {
    final OfferWallActivity activity;

    ScoreCallback(OfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        if (AdJsonParser.parseRetCode(result) == 0) {
            ScoreEntity entity = AdJsonParser.parseScore(result);
            if (entity != null) {
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 100;
                msg.obj = entity;
                msg.sendToTarget();
            }
        }
    }
}
