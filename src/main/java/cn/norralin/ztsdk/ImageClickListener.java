/*
 * Opens DetailImageActivity on a tap and passes the whole URL list as "imgs" and the tapped
 * position as "index". NEW_TASK is set because the owner's context may not be an activity.
 */
package cn.norralin.ztsdk;

import android.content.Intent;
import android.view.View;

import cn.norralin.ztsdk.activity.DetailImageActivity;

import java.util.ArrayList;

final class ImageClickListener implements android.view.View.OnClickListener
{
    final ImageStripLayout owner;
    private final ArrayList imageUrls;
    private final int index;

    ImageClickListener(ImageStripLayout owner, ArrayList imageUrls,
            int index) {
        this.owner = owner;
        this.imageUrls = imageUrls;
        this.index = index;
    }

    @Override
    public void onClick(View arg0) {
        Intent startIntent = new Intent(owner.context, DetailImageActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putStringArrayListExtra("imgs", imageUrls);
        startIntent.putExtra("index", index);
        owner.context.startActivity(startIntent);
    }
}
