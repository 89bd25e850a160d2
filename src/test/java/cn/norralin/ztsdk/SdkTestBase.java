/*
 * Subclasses get app, the waitFor polling loop and the ad() builder. The server is started once
 * per test class, and resetSdk clears the SDK's static state before every test.
 */
package cn.norralin.ztsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.norralin.ztsdk.entity.AdEntity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server and gives each test the SDK's singletons anew, since Robolectric
 * keeps static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Application app;

    /**
     * Runs once for each subclass. StubServer.start returns early when its process is still alive,
     * so only the first class really launches the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each pair names a class and one of its static fields. Setting the field to null makes
        // the next getInstance or read start over. Reflection reaches private fields and classes
        // in other packages.
        for (String[] field : new String[][] {{"cn.norralin.ztsdk.SDKManager", "instance"},
                {"cn.norralin.ztsdk.EventSender", "instance"}, {"cn.norralin.ztsdk.ImageLoader", "instance"},
                {"cn.norralin.ztsdk.CrashHandler", "instance"}, {"cn.norralin.ztsdk.view.PopAdView", "instance"},
                {"cn.norralin.ztsdk.view.ExitPopAd", "instance"}, {"cn.norralin.ztsdk.AppState", "config"},
                {"cn.norralin.ztsdk.AppState", "offerConfig"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // AppState.ads is cleared in place, not nulled, since tests add to this same list.
        AppState.ads.clear();
        // Runs after the reset, so the keys are built for the current app.
        Constants.initKeys(app);
    }

    /** Runs the main looper until the condition holds, for 15 s at most. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms until the deadline. The main looper is idled before each check so
        // posted work can run.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Fails with the name of what never happened.
        assertTrue("timed out waiting for " + what, false);
    }

    /**
     * Fills only the id, title, package and download URL. Every other field keeps its default.
     */
    protected static AdEntity ad(long id, String name, String pkg, String downloadUrl) {
        AdEntity ad = new AdEntity();
        ad.setAdId(id);
        ad.setTitle(name);
        ad.setPackageName(pkg);
        ad.setDownloadUrl(downloadUrl);
        return ad;
    }
}
