/*
 * Drives SDKManager and the event pipeline end to end against the local server. It covers init
 * with its success and failure callbacks, storing events and uploading them through AdService,
 * install reports, crash-log sending, and score award and spend. Results arrive asynchronously, so
 * tests wait with waitFor, which idles the main looper, or with drainAsyncTasks, which also waits
 * for AsyncTasks queued earlier. Tests that stop the server restart it in a finally block, because
 * one server process serves every test class in the JVM.
 */
package cn.norralin.ztsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.AdEvent;
import cn.norralin.ztsdk.entity.ConfigEntity;
import cn.norralin.ztsdk.entity.ScoreEntity;
import cn.norralin.ztsdk.service.AdService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SDKManagerTest extends SdkTestBase {

    /**
     * Acts as both the init listener and the score listener. It appends one entry per callback so
     * tests can wait on calls.size() and check the order. score keeps the value from the latest
     * successful score update.
     */
    static final class Recorder implements InitListener, UpdateScoreListener {
        final List<String> calls = new ArrayList<>();
        int score;

        @Override
        public void onInitSuccess() {
            calls.add("success");
        }

        @Override
        public void onInitFailure() {
            calls.add("failure");
        }

        @Override
        public void onUpdateScoreSucceed(ScoreEntity entity) {
            score = entity.getScore();
            calls.add("score " + score);
        }

        @Override
        public void onUpdateScoreFailed(String message) {
            calls.add("failed " + message);
        }
    }

    @Test
    public void initSetsConfigStoresPushAdsAndCallsSuccess() throws Exception {
        Recorder listener = new Recorder();
        SDKManager sdk = SDKManager.getInstance(app);
        sdk.init(listener);
        waitFor("init", () -> !listener.calls.isEmpty());
        assertEquals("[success]", listener.calls.toString());
        // After success, AppState.config holds the server's config, with a records limit of 3. The
        // server's single push ad has also been saved to AdEntityStore.
        assertTrue(sdk.isInitSuccessed());
        assertEquals(3, AppState.config.getReportRecordsLimit());
        assertTrue(AppState.config.isShowDetail());
        ArrayList<AdEntity> stored = new AdEntityStore(app).getEntities();
        assertEquals(1, stored.size());
        assertEquals("星际矿工", stored.get(0).getTitle());
    }

    @Test
    public void refusedAnswerCallsFailure() throws Exception {
        Recorder listener = new Recorder();
        SDKManager sdk = SDKManager.getInstance(app);
        // Sets initListener directly and calls handleConfigResponse without a request. This feeds
        // a reply with ret 1 straight into the response path.
        sdk.initListener = listener;
        SDKManager.handleConfigResponse(sdk, "{\"ret\":1,\"msg\":\"no push data\"}");
        waitFor("failure", () -> !listener.calls.isEmpty());
        assertEquals("[failure]", listener.calls.toString());
        assertFalse(sdk.isInitSuccessed());
    }

    @Test
    public void withTheServerDownInitFailsAndEventsStayStored() throws Exception {
        // AdService is created before the click, so a receiver exists for the event that
        // trackClick broadcasts.
        Robolectric.buildService(AdService.class).create();
        StubServer.stop();
        try {
            Recorder listener = new Recorder();
            SDKManager.getInstance(app).init(listener);
            waitFor("failure", () -> !listener.calls.isEmpty());
            assertEquals("[failure]", listener.calls.toString());

            new AdClickHandler(app).trackClick(ad(77, "x", "com.x", "http://x/x.apk"));
            drainAsyncTasks();
            // The upload cannot reach the stopped server, so the click stays in AdEventStore as
            // one raw record.
            assertEquals(1, new AdEventStore(app).getRawEvents().length);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void clickEventIsUploadedAtOnceAndLeavesTheStore() throws Exception {
        Robolectric.buildService(AdService.class).create();
        // The time in seconds taken before the click is a lower bound for the event time that gets
        // posted.
        long before = System.currentTimeMillis() / 1000;
        new AdClickHandler(app).trackClick(ad(4242, "跑酷", "com.example.parkour", "http://x/x.apk"));
        waitFor("upload", () -> StubServer.postLog().contains("clk#4242#"));
        // The posted record reads clk#4242#time#package. Splitting at "clk#4242#" leaves the time,
        // a '#', then the package and the closing quote of the JSON string. The two asserts check
        // both parts.
        String line = StubServer.postLog().split("clk#4242#")[1];
        assertTrue(Long.parseLong(line.substring(0, line.indexOf('#'))) >= before);
        assertTrue(line.startsWith(line.substring(0, line.indexOf('#')) + "#com.example.parkour\""));
        drainAsyncTasks();
        // Once the upload succeeds, the event is removed from the store.
        assertEquals(0, new AdEventStore(app).getRawEvents().length);
    }

    /**
     * With a records limit of 3, three impressions on a mobile network stay stored and unsent. A
     * fourth impression sent on Wi-Fi triggers an upload that carries the earlier ones as well, so
     * imp#900 shows up too.
     */
    @Test
    public void impressionsWaitForTheLimitAndGoOnWifiOnly() throws Exception {
        ConfigEntity config = new ConfigEntity();
        config.setReportRecordsLimit(3);
        AppState.config = config;
        Robolectric.buildService(AdService.class).create();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // The Wi-Fi radio is on but the active network is mobile, and impressions are still held
        // back. This shows the active network type decides.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        for (int i = 0; i < 3; i++) {
            sendImpression(900 + i);
        }
        drainAsyncTasks();
        assertEquals(3, new ImpEventStore(app).getRawEvents().length);
        assertFalse(StubServer.postLog().contains("imp#900#"));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        sendImpression(903);
        waitFor("upload on wifi", () -> StubServer.postLog().contains("imp#903#"));
        assertTrue(StubServer.postLog().contains("imp#900#"));
        drainAsyncTasks();
        assertEquals(0, new ImpEventStore(app).getRawEvents().length);
    }

    @Test
    public void installedPackageIsReportedWithItsAd() throws Exception {
        // Putting the ad in AppState.ads lets the package-added broadcast for com.example.parkour
        // be matched to ad 401.
        AppState.ads.add(ad(401, "天天跑酷", "com.example.parkour", "http://x/x.apk"));
        Robolectric.buildService(AdService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.parkour")));
        waitFor("install event", () -> StubServer.postLog().contains("install#401#"));
    }

    @Test
    public void storedCrashLogIsKeptWhileUnsentThenSentByInitAndCleared() throws Exception {
        CrashHandler.getInstance().init(app);
        File dir = new File(CrashHandler.getInstance().logDir);
        dir.mkdirs();
        String marker = "crash-" + System.nanoTime();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crash.log"))) {
            out.write(marker.getBytes("utf-8"));
        }
        // The server is down for the first init, so the crash log cannot be sent and must still
        // exist afterwards.
        StubServer.stop();
        try {
            SDKManager.getInstance(app).init(new Recorder());
            drainAsyncTasks();
            assertTrue(new File(dir, "crash.log").exists());
        } finally {
            StubServer.start();
        }
        // A second init with the server back sends the file's text to the errr path. It then
        // empties the log folder.
        SDKManager.getInstance(app).init(new Recorder());
        waitFor("crash report", () -> StubServer.postLog().contains("/v1/ad/errr " + marker));
        waitFor("cleared folder", () -> dir.list().length == 0);
    }

    /**
     * The server keeps the score between runs, so the starting balance is read first and every
     * later check is relative to it.
     */
    @Test
    public void awardAndSpendChangeTheScoreAndOverspendingFails() throws Exception {
        SDKManager sdk = SDKManager.getInstance(app);
        Recorder listener = new Recorder();
        sdk.queryScore(listener);
        waitFor("score", () -> listener.calls.size() == 1);
        int start = listener.score;
        sdk.awardScore(30, listener);
        waitFor("award", () -> listener.calls.size() == 2);
        assertEquals(start + 30, listener.score);
        sdk.spendScore(10, listener);
        waitFor("spend", () -> listener.calls.size() == 3);
        assertEquals(start + 20, listener.score);
        // The balance is now start + 20, so spending start + 21 is one too many. The fourth
        // callback must be a failure with the server's message.
        sdk.spendScore(start + 21, listener);
        waitFor("overspend", () -> listener.calls.size() == 4);
        assertEquals("failed 积分不足", listener.calls.get(3));
    }

    /**
     * Replaces the shadow ConnectivityManager's active network with a connected one of the given
     * type.
     */
    private void setNetwork(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * Builds an impression event stamped in seconds, wraps it in a Bundle under advertEventName
     * and sends it through EventSender, the same path the SDK uses.
     */
    private void sendImpression(long id) {
        AdEvent event = new AdEvent();
        event.setAction("imp");
        event.setId(id);
        event.setTime(System.currentTimeMillis() / 1000);
        Intent intent = new Intent(Constants.advertEventKey);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.advertEventName, event);
        intent.putExtras(bundle);
        EventSender.getInstance(app).sendEvent(intent);
    }

    /** Lets the queued events reach AdService and waits until the serial AsyncTasks before now end. */
    static void drainAsyncTasks() throws Exception {
        // The always-true condition makes waitFor idle the main looper exactly once. That delivers
        // queued broadcasts, which may queue more tasks.
        waitFor("events delivered", () -> true);
        // The empty task queues behind every task already on AsyncTask's serial executor. Once it
        // is FINISHED, all of those have ended too.
        AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        };
        marker.execute();
        waitFor("earlier tasks", () -> marker.getStatus() == AsyncTask.Status.FINISHED);
    }
}
