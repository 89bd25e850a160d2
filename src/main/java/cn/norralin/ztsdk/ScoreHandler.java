/*
 * Handler on the Looper of the thread that creates it. It passes score update results to the
 * manager's updateScoreListener: code 10 carries a ScoreEntity for success and code 11 a String
 * for failure. Other codes, or a null listener, do nothing.
 */
package cn.norralin.ztsdk;

import android.os.Handler;
import android.os.Message;

import cn.norralin.ztsdk.entity.ScoreEntity;

final class ScoreHandler extends Handler
{
    final SDKManager manager;

    ScoreHandler(SDKManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 10)
        {
            if (manager.updateScoreListener != null)
            {
                manager.updateScoreListener.onUpdateScoreSucceed((ScoreEntity) msg.obj);
            }
        }
        else if (msg.what == 11)
        {
            if (manager.updateScoreListener != null)
            {
                manager.updateScoreListener.onUpdateScoreFailed((String) msg.obj);
            }
        }
    }
}
