/*
 * Keeps AdEvent records in a private SharedPreferences file under "ACTION_EVENTS", in the
 * "=="-joined JSON form that BaseEventStore writes and parses. Each change reads the full list,
 * edits it and commits it back.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norralin.ztsdk.entity.AdEvent;

import java.util.ArrayList;
import java.util.List;

public final class AdEventStore extends BaseEventStore {

    private SharedPreferences prefs;

    public AdEventStore(Context context) {
        prefs = context.getSharedPreferences("EVETN_STORE", Context.MODE_PRIVATE);
    }

    public void addEvent(AdEvent event) {
        List<AdEvent> events = getEvents();
        events.add(event);
        prefs.edit().putString("ACTION_EVENTS", serializeEvents(events, "==")).commit();
    }

    @Override
    public String[] getRawEvents() {
        String allstr = prefs.getString("ACTION_EVENTS", null);
        String[] eventJsons;
        if (TextUtils.isEmpty(allstr)) {
            eventJsons = new String[0];
        } else {
            eventJsons = allstr.split("==");
        }
        return eventJsons;
    }

    /**
     * Drops up to numReq events from the front in stored order; a numReq past the list size clears
     * it, and zero or less removes nothing.
     */
    public void removeOldestEvents(int numReq) {
        List<AdEvent> events = getEvents();
        List<AdEvent> temp = new ArrayList<AdEvent>();
        for (int i = 0; i < numReq; i++) {
            if(i >= events.size()) break;
            temp.add(events.get(i));
        }
        events.removeAll(temp);
        prefs.edit().putString("ACTION_EVENTS", serializeEvents(events, "==")).commit();
    }

    /**
     * Needs at least one stored event: on an empty store remove(0) throws
     * IndexOutOfBoundsException.
     */
    public void removeFirstEvent() {
        List<AdEvent> events = getEvents();
        events.remove(0);
        prefs.edit().putString("ACTION_EVENTS", serializeEvents(events, "==")).commit();
    }
}
