/*
 * Click listener that finishes the activity held by its ImageAdapter, closing the page that shows
 * the images.
 */
package cn.norralin.ztsdk;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener
{

    final ImageAdapter owner;

    CloseClickListener(ImageAdapter adapter)
    {
        owner = adapter;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.finish();
    }
}
