/*
 * Drives the SDK's banner, pop-up and exit dialogs under Robolectric and checks what they show,
 * report and start. collectEvents subscribes to the broadcasts that EventSender sends and records
 * each one in events. It is called before init so the list holds events from the first banner on.
 * Each test waits for ads with waitFor and then drives rotation and touch by hand. It sends the
 * rotate message or a cancelled touch, then drains the main looper so the handlers run on the test
 * thread before the asserts.
 */
package cn.norralin.ztsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.norralin.ztsdk.AdPageIndicator;
import cn.norralin.ztsdk.Constants;
import cn.norralin.ztsdk.EventSender;
import cn.norralin.ztsdk.SDKManager;
import cn.norralin.ztsdk.SdkTestBase;
import cn.norralin.ztsdk.activity.AppDetailActivity;
import cn.norralin.ztsdk.activity.OfferWallActivity;
import cn.norralin.ztsdk.entity.AdEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdViewsTest extends SdkTestBase {

    /**
     * Written by the receiver in collectEvents and read by the asserts, one "action#id" string per
     * event.
     */
    final List<String> events = new ArrayList<>();

    private void collectEvents() {
        EventSender.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The AdEvent travels as the extra keyed Constants.advertEventName, and its action
                // and id form the entry: action imp with id 201 gives "imp#201".
                AdEvent event = intent.getParcelableExtra(Constants.advertEventName);
                events.add(event.getAction() + "#" + event.getId());
            }
        }, new IntentFilter(Constants.advertEventKey));
    }

    @Test
    public void bannerShowsReportsRotatesAndOpensTheDetailPage() throws Exception {
        collectEvents();
        SDKManager.getInstance(app).init(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAd banner = new BannerAd(activity);
        banner.addToContentViewBottom(activity);
        waitFor("banner", () -> banner.getVisibility() == View.VISIBLE
                && banner.imageView.getDrawable() instanceof BitmapDrawable);
        // The shown ad is adList at currentIndex, and the banner data is expected to hold only the
        // ads 201 and 202.
        long shown = banner.adList.get(banner.currentIndex).getAdId();
        assertTrue(shown == 201 || shown == 202);
        assertTrue(events.contains("imp#" + shown));

        // Rotation is triggered directly with message 200 instead of waiting for its delay, and
        // idling the main looper runs the handler at once.
        banner.focused = true;
        banner.rotateHandler.sendEmptyMessage(200);
        shadowOf(Looper.getMainLooper()).idle();
        long next = banner.adList.get(banner.currentIndex).getAdId();
        // With two banner ads the next one is the other id: 403 - 201 = 202 and 403 - 202 = 201.
        assertEquals(403 - shown, next);
        waitFor("imp of the next ad", () -> events.contains("imp#" + next));
        touchTakenOver(banner);
        // After a touch that ends in a cancel, rotation must be scheduled again.
        assertTrue(banner.rotateHandler.hasMessages(200));

        banner.imageView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing ad_id extra fail, because the ids are 201 or 202.
        assertEquals(next, detail.getLongExtra("ad_id", 0));
    }

    @Test
    public void popDialogShowsOneDotPerAdAndCloses() throws Exception {
        PopAdView pop = PopAdView.getInstance(app);
        waitFor("pop ads", pop::hasAds);
        pop.showPopDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // One dot per ad, so the pop data is expected to hold 3 ads.
        assertEquals(3, HostStartIT.find(dialog.getWindow().getDecorView(), AdPageIndicator.class).getChildCount());
        touchTakenOver(pop.gallery);
        // 100 is the pop gallery's rotate message, and it must be pending again after the
        // cancelled touch.
        assertTrue(pop.rotateHandler.hasMessages(100));
        pop.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogCancelDismissesAndMoreOpensTheOfferWall() throws Exception {
        ExitPopAd exit = ExitPopAd.setup(app);
        waitFor("pop ads", exit::hasAds);
        exit.showExitDialog(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitConfirmDialog);
        button(dialog, "取消").performClick();
        assertFalse(dialog.isShowing());

        exit.showExitDialog(null);
        // This reuses dialog from the first show, so it relies on showExitDialog showing that same
        // instance again.
        button(dialog, "更多").performClick();
        assertTrue(dialog.isShowing());
        // "更多" keeps the dialog open and starts OfferWallActivity from the application context, so
        // the intent is read from shadowOf(app) rather than from an activity.
        assertEquals(OfferWallActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A touch that a parent takes over: it ends with a cancel, not a lift. */
    private static void touchTakenOver(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, -1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1, -1, 0));
    }

    private static Button button(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList, and the cast holds because found was created as
        // one.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // This returns the first match in tree order, and a text with no match throws from get(0).
        return (Button) found.get(0);
    }
}
