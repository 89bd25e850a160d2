/*
 * Runs the SDK's services under Robolectric against files the local server serves.
 * AdDownloadService downloads an APK and hands it to the installer, and its failure notifications
 * and duplicate check are tested too. AdPushService schedules alarms and posts push notifications,
 * and AdFloatService shows a floating icon only while the host app is on top. Services are built
 * directly with Robolectric, and the intents they start are read back from the application's
 * shadow.
 */
package cn.norralin.ztsdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.norralin.ztsdk.AdClickHandler;
import cn.norralin.ztsdk.AdEntityStore;
import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.FloatView;
import cn.norralin.ztsdk.SdkTestBase;
import cn.norralin.ztsdk.activity.OfferWallActivity;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.ConfigEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class ServicesTest extends SdkTestBase {
    static final String FILES = "http://api.adserver.example/files/";

    @Test
    public void clickWithoutConfirmDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // With a fresh ConfigEntity, the click is expected to go straight to AdDownloadService
        // with no confirm step.
        AppState.config = new ConfigEntity();
        new AdClickHandler(app).handleAdClick(ad(401, "天天跑酷", "com.example.parkour", FILES + "parkour.apk"), true);
        // handleAdClick only asks for the service, so the test builds the service itself from the
        // started intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AdDownloadService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(AdDownloadService.class, start).create().startCommand(0, 1);

        waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer intent has the APK MIME type and points at a file named after the package.
        // Its bytes must equal stubs/files/parkour.apk.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("com.example.parkour.apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/parkour.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void missingFilesGiveRetryNotificationsThatEachRetryTheirAdAndNoApk() throws Exception {
        AdDownloadService service = startDownload(ad(450, "缺失", "com.example.missing", FILES + "missing.apk"));
        // The second download goes to the same service instance through onStart with start id 2,
        // so both failures come from one service.
        service.onStart(downloadIntent(ad(452, "又缺失", "com.example.missing2", FILES + "missing2.apk")), 2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("failures", () -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "下载失败".contentEquals(n.tickerText)).count() == 2);
        // downloadDir is private, so it is read by reflection. The folder exists even though
        // neither download saved a file.
        java.lang.reflect.Field dir = AdDownloadService.class.getDeclaredField("downloadDir");
        dir.setAccessible(true);
        assertTrue(new File((String) dir.get(service)).isDirectory());
        assertFalse(new File((String) dir.get(service), "com.example.missing.apk").exists());

        // The notification id equals the ad id, because downloadIntent sends it as notifyId. Its
        // tap intent starts the service again with the same ad under "data".
        shadowOf(manager).getNotification(450).contentIntent.send();
        Intent retry = shadowOf(app).getNextStartedService();
        // The extras need the app's class loader to unparcel the AdEntity.
        retry.setExtrasClassLoader(AdEntity.class.getClassLoader());
        assertEquals(450, ((AdEntity) retry.getParcelableExtra("data")).getAdId());
    }

    @Test
    public void sameAdQueuedTwiceToasts() throws Exception {
        AdEntity ad = ad(451, "排队", "com.example.queued", FILES + "parkour.apk");
        AdDownloadService service = Robolectric.buildService(AdDownloadService.class).create().get();
        service.onStart(downloadIntent(ad), 1);
        // The same ad arrives while it is still queued, so the service shows a toast instead of
        // queuing it twice.
        service.onStart(downloadIntent(ad), 2);
        assertEquals("该程序已在下载队列中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushAlarmShowsTheNotificationAndItsTapStartsTheDownload() throws Exception {
        AppState.config = new ConfigEntity();
        AdEntity push = ad(101, "星际矿工", "com.example.starminer", FILES + "parkour.apk");
        push.setDescription("挖矿升级");
        push.setIconUrl(FILES + "push.png");
        AdEntity later = ad(102, "深海探险", "com.example.deepsea", FILES + "parkour.apk");
        // This ad starts an hour from now, while the push ad has no start time. The store holds
        // both, later first.
        later.setStartTime(System.currentTimeMillis() / 1000 + 3600);
        new AdEntityStore(app).addEntities(new java.util.ArrayList<>(java.util.Arrays.asList(later, push)));
        Robolectric.buildService(AdPushService.class).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first alarm posts notification 101 and leaves one ad stored. The next alarm posts
        // 102 and empties the store.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", () -> shadowOf(manager).getNotification(101) != null);
        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("星际矿工", notification.tickerText.toString());
        assertEquals(1, new AdEntityStore(app).getEntities().size());

        alarms.getNextScheduledAlarm().operation.send();
        waitFor("second notification", () -> shadowOf(manager).getNotification(102) != null);
        assertTrue(new AdEntityStore(app).getEntities().isEmpty());

        // Tapping the first notification starts AdDownloadService with ad 101.
        notification.contentIntent.send();
        waitFor("download", () -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AdDownloadService.class.getName(), download.getComponent().getClassName());
        download.setExtrasClassLoader(AdEntity.class.getClassLoader());
        assertEquals(101, ((AdEntity) download.getParcelableExtra("data")).getAdId());
    }

    @Test
    public void floatIconShowsWhileTheHostIsOnTopAndOpensTheOfferWall() throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // The top activity's package equals the host app's, which is the condition for showing the
        // icon.
        top.topActivity = new ComponentName(app.getPackageName(), "Main");
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setTasks(Collections.singletonList(top));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ServiceController<AdFloatService> controller = Robolectric.buildService(AdFloatService.class).create();
        try {
            controller.startCommand(0, 1);
            waitFor("float icon", () -> windows.getViews().stream().anyMatch(v -> v instanceof FloatView));
            FloatView icon = (FloatView) windows.getViews().stream().filter(v -> v instanceof FloatView).findFirst().get();

            ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
            other.topActivity = new ComponentName("com.other", "Main");
            shadowOf(activityManager).setTasks(Collections.singletonList(other));
            // Once another package is on top, the icon leaves the window manager without another
            // start command. waitFor allows up to 15 s for this.
            waitFor("hidden", () -> windows.getViews().stream().noneMatch(v -> v instanceof FloatView));

            // The icon kept from before still opens the offer wall when clicked after it has been
            // hidden.
            icon.performClick();
            assertEquals(OfferWallActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Destroyed in finally so the service is torn down even when an assertion fails.
            controller.destroy();
        }
    }

    private AdDownloadService startDownload(AdEntity ad) {
        return Robolectric.buildService(AdDownloadService.class, downloadIntent(ad)).create().startCommand(0, 1).get();
    }

    private Intent downloadIntent(AdEntity ad) {
        // "data" carries the ad, and "notifyId" carries the ad id cast to int, which the failure
        // test reads back as the notification id.
        return new Intent(app, AdDownloadService.class).putExtra("data", ad).putExtra("notifyId", (int) ad.getAdId());
    }
}
