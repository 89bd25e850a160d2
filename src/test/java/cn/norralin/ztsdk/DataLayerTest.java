/*
 * Exercises the SDK's data layer against the local server that SdkTestBase starts. It covers
 * EventSender's in-process broadcast, ImageLoader putting a downloaded bitmap on a view, and
 * HttpRequester's GET and POST, both when the server answers and when nothing listens. SdkTestBase
 * nulls the singleton fields before each test, so getInstance builds fresh objects here.
 */
package cn.norralin.ztsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import cn.norralin.ztsdk.entity.AdEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataLayerTest extends SdkTestBase {

    /**
     * Records the AdEvent parcelled under Constants.advertEventName from each broadcast it gets.
     * The test thread reads the list only after idling the main looper.
     */
    static final class Collector extends BroadcastReceiver {
        final List<AdEvent> events = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            events.add((AdEvent) intent.getParcelableExtra(Constants.advertEventName));
        }
    }

    @Test
    public void sentEventReachesRegisteredReceiverOnMainLooperOnly() throws Exception {
        EventSender sender = EventSender.getInstance(app);
        Collector registered = new Collector();
        Collector unregistered = new Collector();
        sender.registerReceiver(registered, new IntentFilter(Constants.advertEventKey));
        sender.registerReceiver(unregistered, new IntentFilter(Constants.advertEventKey));
        // Registering and then unregistering a second receiver checks that unregisterReceiver
        // really removes it from delivery.
        sender.unregisterReceiver(unregistered);
        AdEvent event = new AdEvent();
        event.setAction("clk");
        event.setId(5);
        Intent intent = new Intent(Constants.advertEventKey);
        intent.putExtra(Constants.advertEventName, event);

        // sendEvent reports true, yet delivery is posted to the main looper. The count stays 0
        // until idle() runs the queued dispatch.
        assertTrue(sender.sendEvent(intent));
        assertEquals(0, registered.events.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, registered.events.size());
        assertEquals("clk", registered.events.get(0).getAction());
        assertEquals(0, unregistered.events.size());
    }

    @Test
    public void displayImagePutsTheServersImageOnTheView() throws Exception {
        ImageView view = new ImageView(app);
        ImageLoader.getInstance(app).displayImage("http://api.adserver.example/files/banner.png", view);
        waitFor("image", () -> view.getDrawable() instanceof BitmapDrawable);
        // Waits for a BitmapDrawable, because the download is asynchronous. The width of 64 shows
        // the decoded bitmap is the file the server sent.
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void fetchAndPostReachTheServer() throws Exception {
        HttpRequester requester = new HttpRequester(app);
        String answer = requester.fetch("https://api.adnetwork.example/v1/ad/list/pop", DeviceInfo.buildParams(app));
        assertEquals(0, AdJsonParser.parseRetCode(answer));
        // The server's pop list holds three ads.
        assertEquals(3, ((List<?>) AdJsonParser.parseOfferMap(answer).get("pop")).size());

        // nanoTime makes the body unique. Finding it in the post log proves this very POST
        // arrived, not one from an earlier test.
        String marker = "[\"clk#9#" + System.nanoTime() + "\"]";
        assertEquals(0, AdJsonParser.parseRetCode(requester.post("http://ads.adservice.example/v1/ad/event", marker)));
        assertTrue(StubServer.postLog().contains("/v1/ad/event " + marker));
    }

    @Test
    public void deadServerGivesNetworkErrorJson() {
        HttpRequester requester = new HttpRequester(app);
        // Nothing answers on local port 9, so both calls fail to connect. Each still returns JSON
        // with ret -1, and parsePushMap of that text still yields an expire_time entry.
        String get = requester.fetch("http://127.0.0.1:9/v1/ad/list/pop", DeviceInfo.buildParams(app));
        String post = requester.post("http://127.0.0.1:9/v1/ad/event", "[]");
        assertEquals(-1, AdJsonParser.parseRetCode(get));
        assertEquals(-1, AdJsonParser.parseRetCode(post));
        assertNotNull(AdJsonParser.parsePushMap(get).get("expire_time"));
    }
}
