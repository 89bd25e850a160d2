/*
 * Stores AdEvent records in SharedPreferences as one string, serialized by BaseEventStore and
 * joined with "==". Each add or remove reads the whole list, changes it and writes it all back
 * with a synchronous commit. getRawEvents splits the stored string back into one string per event.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norralin.ztsdk.entity.AdEvent;

import java.util.ArrayList;
import java.util.List;

public final class ImpEventStore extends BaseEventStore {
	private SharedPreferences prefs;

	public ImpEventStore(Context context) {
		this.prefs = context.getSharedPreferences("IMP_EVETN_STORE", Context.MODE_PRIVATE);
	}

	public final void addEvent(AdEvent event) {
		List<AdEvent> events = getEvents();
		events.add(event);

		prefs.edit()
				.putString("IMP_EVENTS", serializeEvents(events, "==")).commit();
	}

	@Override
	public final String[] getRawEvents() {
		String jsonStr = prefs.getString("IMP_EVENTS", null);
		String[] data = null;
		// A missing or empty value gives an empty array, not null.
		if (TextUtils.isEmpty(jsonStr)) {
			data = new String[0];
		} else {
			data = jsonStr.split("==");

		}
		return data;
	}

	/**
	 * Drops the first removeCount events. A count larger than the list clears it, and zero or a
	 * negative count leaves it unchanged.
	 */
	public final void removeEvents(int removeCount)
    {
        List<AdEvent> originalEvents = getEvents();
        List<AdEvent> events = new ArrayList<AdEvent>();
        // Collects the first removeCount events, or fewer when the list is shorter.
        for (int index = 0; index < removeCount && index < originalEvents.size(); index++) {
        	events.add(originalEvents.get(index));
        }

        // removeAll drops every element that is equal to one of the collected events under
        // AdEvent's equals, not just the first positions.
        originalEvents.removeAll(events);
        prefs.edit().putString("IMP_EVENTS", serializeEvents(originalEvents, "==")).commit();
    }
}
