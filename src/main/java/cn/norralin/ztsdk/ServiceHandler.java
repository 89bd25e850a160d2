/*
 * Handler bound to the given Looper. Message code 1 runs EventSender.flushPending for its owner,
 * and every other code goes to the base Handler.
 */
package cn.norralin.ztsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler
{
    final EventSender owner;

    ServiceHandler(EventSender sender, Looper looper)
    {
        super(looper);
        owner = sender;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            EventSender.flushPending(owner);
            break;

        default:
            super.handleMessage(msg);
            break;
        }
    }
}
