/*
 * Starts the host's MainActivity under Robolectric and walks through what the SDK shows in it,
 * printing each ad's title. The steps are the init result logged under tag MainActivity, the
 * banner, the pop dialog opened by the first button and the offer wall opened by the second. When
 * the server is off, only the init failure is checked. find and waitFor are shared helpers: find
 * searches a view tree by type, and AdViewsTest uses it too, while waitFor polls a condition and
 * drains the main looper.
 */
package cn.norralin.ztsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.norralin.ztsdk.AdGalleryView;
import cn.norralin.ztsdk.AdGridAdapter;
import cn.norralin.ztsdk.AdListAdapter;
import cn.norralin.ztsdk.StubServer;
import cn.norralin.ztsdk.activity.OfferWallActivity;

import com.solmerio.game.synthetic1.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host start (J15): MainActivity under Robolectric against the stand-in server (unless
 * -Dstub=off), printing what the SDK showed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartIT {

    @Test
    public void hostAppStartsTheSdkAndShowsItsAds() throws Exception {
        // Any value other than "off", including no property at all, starts StubServer.
        boolean stubOn = !"off".equals(System.getProperty("stub"));
        if (stubOn) {
            StubServer.start();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !ShadowLog.getLogsForTag("MainActivity").isEmpty());
        // The first log line under tag MainActivity is the name of the init callback that ran.
        String init = ShadowLog.getLogsForTag("MainActivity").get(0).msg;
        System.out.println("init: " + init);
        // Without the server, init must fail, and the test ends there.
        if (!stubOn) {
            assertEquals("onInitFailure", init);
            return;
        }
        assertEquals("onInitSuccess", init);

        BannerAd banner = find(activity.getWindow().getDecorView(), BannerAd.class);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.imageView.getDrawable() instanceof BitmapDrawable);
        System.out.println("banner: " + banner.adList.get(banner.currentIndex).getTitle());

        // The first child of the content view holds the host's buttons: child 0 opens the pop
        // dialog and child 1 the offer wall.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The click is repeated on every poll until some dialog exists, so a click that shows
        // nothing is retried within the time limit.
        waitFor(() -> {
            ((Button) buttons.getChildAt(0)).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog pop = ShadowDialog.getLatestDialog();
        // The pop ads are the data of the grid adapter behind the dialog's AdGalleryView.
        AdGridAdapter popAds = (AdGridAdapter) find(pop.getWindow().getDecorView(), AdGalleryView.class).getAdapter();
        for (int i = 0; i < popAds.getDataSize(); i++) {
            System.out.println("pop: " + popAds.getAdEntity(i).getTitle());
        }
        assertTrue(popAds.getDataSize() > 0);
        pop.dismiss();

        ((Button) buttons.getChildAt(1)).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // from the application's shadow and the activity is built from it.
        Intent wall = shadowOf(activity.getApplication()).getNextStartedActivity();
        OfferWallActivity offers = Robolectric.buildActivity(OfferWallActivity.class, wall).setup().get();
        ListView list = find(offers.getWindow().getDecorView(), ListView.class);
        // The offer list fills after loading, so the test waits for at least one row.
        waitFor(() -> list.getAdapter().getCount() > 0);
        AdListAdapter rows = (AdListAdapter) list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("offer: " + rows.getAdEntity(i).getTitle() + "  " + rows.getAdEntity(i).getAppHits());
        }
    }

    /**
     * Depth-first, pre-order search in which root itself counts; it returns the first view of the
     * type, or null when there is none.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The limit is 20 seconds. A condition already true returns at once without idling. Each
     * failed check drains the main looper and sleeps 50 ms so other threads can progress. The
     * first failed check after the limit fails with "timed out".
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
