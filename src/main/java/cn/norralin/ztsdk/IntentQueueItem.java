/*
 * Pairs an Intent with a list of ReceiverRecord entries. Both fields are final and set only by the
 * constructor.
 */
package cn.norralin.ztsdk;

import android.content.Intent;

import java.util.ArrayList;

final class IntentQueueItem
{

    final Intent intent;
    final ArrayList<ReceiverRecord> requests;

    IntentQueueItem(Intent intent, ArrayList<ReceiverRecord> requests)
    {
        this.intent = intent;
        this.requests = requests;
    }
}
