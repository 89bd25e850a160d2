package cn.norralin.ztsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts intents to receivers inside this process only. Receivers get them later on the
 * main thread, whatever thread sent them.
 */
public final class EventSender
{
    private static EventSender instance;

    private final Context context;
    private final Handler handler;
    private final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<String, ArrayList<ReceiverRecord>>();
    private final ArrayList<IntentQueueItem> pending = new ArrayList<IntentQueueItem>();

    private EventSender(Context context)
    {
        this.context = context;
        this.handler = new ServiceHandler(this, context.getMainLooper());
    }

    public static synchronized EventSender getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new EventSender(context.getApplicationContext());
        }
        return instance;
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        synchronized (actions)
        {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            record.registered = true;
            for (int i = 0; i < filter.countActions(); i++)
            {
                ArrayList<ReceiverRecord> records = actions.get(filter.getAction(i));
                if (records == null)
                {
                    records = new ArrayList<ReceiverRecord>();
                    actions.put(filter.getAction(i), records);
                }
                records.add(record);
            }
        }
    }

    public final void unregisterReceiver(BroadcastReceiver receiver)
    {
        synchronized (actions)
        {
            for (ArrayList<ReceiverRecord> records : actions.values())
            {
                for (int i = records.size() - 1; i >= 0; i--)
                {
                    if (records.get(i).receiver == receiver)
                    {
                        // An intent already queued for it is not delivered either.
                        records.get(i).registered = false;
                        records.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Queues the intent for every receiver whose filter matches it; false when none does.
     */
    public final boolean sendEvent(Intent intent)
    {
        synchronized (actions)
        {
            ArrayList<ReceiverRecord> records = actions.get(intent.getAction());
            if (records == null)
            {
                return false;
            }
            ArrayList<ReceiverRecord> matched = new ArrayList<ReceiverRecord>();
            for (ReceiverRecord record : records)
            {
                if (record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "EventSender") >= 0)
                {
                    matched.add(record);
                }
            }
            if (matched.isEmpty())
            {
                return false;
            }
            pending.add(new IntentQueueItem(intent, matched));
            if (!handler.hasMessages(1))
            {
                handler.sendEmptyMessage(1);
            }
            return true;
        }
    }

    /**
     * Delivers the queued intents; runs on the main thread.
     */
    static void flushPending(EventSender sender)
    {
        while (true)
        {
            IntentQueueItem[] items;
            synchronized (sender.actions)
            {
                if (sender.pending.isEmpty())
                {
                    return;
                }
                items = sender.pending.toArray(new IntentQueueItem[sender.pending.size()]);
                sender.pending.clear();
            }
            for (IntentQueueItem item : items)
            {
                for (ReceiverRecord record : item.requests)
                {
                    if (record.registered)
                    {
                        record.receiver.onReceive(sender.context, item.intent);
                    }
                }
            }
        }
    }
}
