/*
 * Builds the SDK's activities with Robolectric and checks what they show and where clicks lead. It
 * covers the offer wall list and its score line, the detail page for an ad found in AppState.ads
 * with its screenshot strip and recommendations, the screenshot viewer, and the error path for an
 * unknown ad id. Views are found by walking the decor view: HostStartIT.find returns the first
 * view of a class, and texts collects every TextView string.
 */
package cn.norralin.ztsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norralin.ztsdk.AppState;
import cn.norralin.ztsdk.RecommendGrid;
import cn.norralin.ztsdk.SdkTestBase;
import cn.norralin.ztsdk.view.HostStartIT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends SdkTestBase {

    @Test
    public void offerWallListsOffersShowsScoreAndClosesOnBack() throws Exception {
        OfferWallActivity activity = Robolectric.buildActivity(OfferWallActivity.class).setup().get();
        ListView list = HostStartIT.find(activity.getWindow().getDecorView(), ListView.class);
        // The offers load asynchronously from the server, so the test waits until the list holds
        // all three.
        waitFor("offers", () -> list.getAdapter().getCount() == 3);
        waitFor("score", () -> texts(activity).stream().anyMatch(t -> t.startsWith("我的金币：")));
        // The loaded offers also land in AppState.ads, in server order.
        assertEquals("天天跑酷", AppState.ads.get(0).getTitle());
        // The first ImageView in the tree is the close control, and clicking it finishes the
        // activity.
        HostStartIT.find(activity.getWindow().getDecorView(), ImageView.class).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailPageBindsTheServersAdAndOpensScreenshots() throws Exception {
        // The detail page looks up ad_id 401 in AppState.ads. The other two ads feed the
        // recommendations.
        AppState.ads.add(ad(401, "天天跑酷", "com.example.parkour", "x.apk"));
        AppState.ads.add(ad(402, "方块拼图", "com.example.puzzle", "y.apk"));
        AppState.ads.add(ad(403, "极速赛艇", "com.example.boat", "z.apk"));
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("ad_id", 401L)).setup().get();
        waitFor("bound ad", () -> texts(activity).contains("天天跑酷"));
        List<String> texts = texts(activity);
        // ad() sets none of size, hits, description or action, so these strings must come from the
        // server's data for ad 401.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("15MB", "50万次下载", "跑得更远，收集更多金币", "下载")));
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "天天跑酷", View.FIND_VIEWS_WITH_TEXT);
        // The title's parent is the header row. Its children must all have different ids.
        ViewGroup header = (ViewGroup) found.get(0).getParent();
        for (int i = 0; i < header.getChildCount(); i++) {
            for (int j = i + 1; j < header.getChildCount(); j++) {
                assertTrue(header.getChildAt(i).getId() != header.getChildAt(j).getId());
            }
        }
        // Two recommendations means the grid shows the other ads and leaves out the one on
        // display.
        assertEquals(2, HostStartIT.find(activity.getWindow().getDecorView(), RecommendGrid.class).getAdapter().getCount());

        ViewGroup strip = (ViewGroup) HostStartIT.find(activity.getWindow().getDecorView(), HorizontalScrollView.class)
                .getChildAt(0);
        // The strip holds two screenshots. Clicking the image inside the second one opens
        // DetailImageActivity with index 1.
        assertEquals(2, strip.getChildCount());
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        Intent shots = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DetailImageActivity.class.getName(), shots.getComponent().getClassName());
        assertEquals(1, shots.getIntExtra("index", 0));

        DetailImageActivity viewer = Robolectric.buildActivity(DetailImageActivity.class, shots).setup().get();
        Gallery gallery = HostStartIT.find(viewer.getWindow().getDecorView(), Gallery.class);
        assertEquals(1, gallery.getSelectedItemPosition());
        // Clicking a picture in the gallery closes the viewer.
        gallery.getAdapter().getView(1, null, gallery).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void unknownAdToastsAndFinishes() throws Exception {
        // No ad has id 999999, so the page shows a toast and finishes instead of binding anything.
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("ad_id", 999999L)).setup().get();
        waitFor("finish", activity::isFinishing);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns strings in depth-first view order.
     */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * A TextView, including subclasses such as Button, is recorded but not descended into. Any
     * other ViewGroup is searched child by child.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
