/*
 * Success brings the updated ScoreEntity; failure brings the server's msg text or a default text.
 */
package cn.norralin.ztsdk;

import cn.norralin.ztsdk.entity.ScoreEntity;

/**
 * Gets the answer of a score call on the thread that made the call.
 */
public interface UpdateScoreListener
{
    void onUpdateScoreSucceed(ScoreEntity score);

    void onUpdateScoreFailed(String message);
}
