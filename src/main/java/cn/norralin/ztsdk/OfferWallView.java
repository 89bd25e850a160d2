/*
 * Builds the offer wall page in code as a vertical LinearLayout. From top to bottom it holds a
 * colored title bar as tall as the inherited iconSize, a score line hidden until showScore, and a
 * ListView that fills the rest. The back button only forwards to the listener given to
 * setListener, so the view itself closes nothing. setOffers passes the ad list to the
 * AdListAdapter, and showScore fills in and reveals the score text.
 */
package cn.norralin.ztsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.ScoreEntity;

import java.util.ArrayList;

/**
 * 积分墙: a title bar with a back button, the user's score and the list of offers.
 */
public final class OfferWallView extends BaseAdContainer
{
    private OfferWallListener listener;
    private TextView scoreView;
    private AdListAdapter adapter;

    public OfferWallView(Activity activity)
    {
        super(activity);
        LinearLayout root = new LinearLayout(this.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Stored in the inherited container field; everything below is added to this root.
        container = root;

        RelativeLayout titleBar = new RelativeLayout(this.activity);
        titleBar.setBackgroundColor(Color.parseColor("#2DB7EA"));
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iconSize));

        ImageView backButton = new ImageView(this.activity);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon is asked for at 36 wide and 36 * 38 / 25 tall, which integer division turns
        // into 1368 / 25 = 54.
        backButton.setImageDrawable(DrawableFactory.createNavigationBackIcon(this.activity, 36, 36 * 38 / 25));
        backButton.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a listener the click does nothing and the page stays open.
                if (listener != null)
                {
                    listener.onClosePage();
                }
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(backButton, backParams);

        TextView titleView = new TextView(this.activity);
        titleView.setText("精品推荐");
        titleView.setTextSize(20);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centered in the whole bar, independent of the back button beside it.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, titleParams);

        scoreView = new TextView(this.activity);
        scoreView.setTextColor(Color.parseColor("#4EB900"));
        scoreView.setTextSize(16);
        scoreView.setPadding(paddingLarge, paddingSmall, paddingLarge, paddingSmall);
        // GONE takes no space, so the list sits right under the title bar until showScore makes
        // this line visible.
        scoreView.setVisibility(View.GONE);
        root.addView(scoreView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this.activity);
        adapter = new AdListAdapter(this.activity);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 makes the list take all the height left after the title bar and
        // the score line.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public final void setListener(OfferWallListener offerWallListener)
    {
        this.listener = offerWallListener;
    }

    public final void setOffers(ArrayList<AdEntity> offers)
    {
        adapter.setItems(offers);
    }

    public final void showScore(ScoreEntity score)
    {
        // Builds 我的 + score name + a full-width colon + score, so a name X with 120 reads 我的X：120.
        // The score must not be null.
        scoreView.setText("我的" + score.getScoreName() + "：" + score.getScore());
        scoreView.setVisibility(View.VISIBLE);
    }
}
