/*
 * Shared encoding for event stores. Subclasses supply the raw stored records through getRawEvents,
 * and this base parses them into AdEvent lists with getEvents and writes lists back with
 * serializeEvents. serializeHead builds an upload string from the first records. Storage holds one
 * JSON object per event joined by a separator; the upload form is a bracketed list of quoted
 * action#id#time strings, with an optional #extra.
 */
package cn.norralin.ztsdk;

import android.text.TextUtils;

import cn.norralin.ztsdk.entity.AdEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEventStore {

    public abstract String[] getRawEvents();

    /**
     * A missing or mistyped key stops parsing at that field; the event is returned with the fields
     * read so far.
     */
    private static AdEvent parseEvent(JSONObject jsonObject) {
        AdEvent adEvent = new AdEvent();
        try {
            adEvent.setId(jsonObject.getLong("id"));
            adEvent.setAction(jsonObject.getString("action"));
            adEvent.setTime(jsonObject.getLong("time"));
            adEvent.setExtra(jsonObject.getString("extra"));
        } catch (Exception e) {
        }
        return adEvent;
    }

    /**
     * Example: action "clk", id 42, time 100, extra "pkg" becomes clk#42#100#pkg wrapped in double
     * quotes; a second event with no extra gives download#42#105, and List.toString prints both
     * inside square brackets, separated by a comma and space.
     */
    private static String formatEvents(Collection<AdEvent> events) {
        List<String> temp = new ArrayList<String>();
        if (events != null) {
            for (AdEvent event : events) {
                StringBuffer sb = new StringBuffer();
                sb.append("\"");
                sb.append(event.getAction());
                sb.append("#");
                sb.append(event.getId());
                sb.append("#");
                sb.append(event.getTime());
                if (!TextUtils.isEmpty(event.getExtra())) {
                    sb.append("#");
                    sb.append(event.getExtra());
                }
                sb.append("\"");
                temp.add(sb.toString());
            }
        }
        return temp.toString();
    }

    /**
     * Null events give an empty string, which subclasses read back as no events.
     */
    protected static String serializeEvents(Collection<AdEvent> events, String split) {
        List<String> eventJsons = new ArrayList<String>();
        if (events != null) {
            for (AdEvent event : events) {
                eventJsons.add(eventToJson(event).toString());
            }
        }
        return joinWithSeparator(eventJsons, split);
    }

    private static JSONObject eventToJson(AdEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", event.getId());
            jsonObject.put("action", event.getAction());
            jsonObject.put("time", event.getTime());
            jsonObject.put("extra", event.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Example: ["x","y"] with "==" gives "x==y"; no separator trails the last item.
     */
    private static String joinWithSeparator(Collection<String> origins, String split) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String origin : origins) {
            sb.append(origin);
            i++;
            if (i < origins.size()) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    /**
     * Records that fail to parse as JSON are skipped, so the list can be shorter than
     * getRawEvents.
     */
    public final List<AdEvent> getEvents() {
        String[] eventJsons = getRawEvents();
        if (eventJsons.length == 0) {
            return new ArrayList<AdEvent>();
        } else {
            List<AdEvent> events = new ArrayList<AdEvent>();
            for (String eventJson : eventJsons) {
                try {
                    JSONObject eventJsonObject = new JSONObject(eventJson);
                    events.add(parseEvent(eventJsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return events;
        }
    }

    /**
     * Example: with 5 stored records and requestNum 3, the first three are formatted; with 2
     * records, both are.
     */
    public final String serializeHead(int requestNum) {
        String[] eventJsons = getRawEvents();
        if (eventJsons.length >= requestNum) {
            List<AdEvent> temp = new ArrayList<AdEvent>();
            for (int i = 0; i < requestNum; i++) {
                temp.add(getEvents().get(i));
            }
            return formatEvents(temp);
        } else {
            return formatEvents(getEvents());
        }
    }
}
