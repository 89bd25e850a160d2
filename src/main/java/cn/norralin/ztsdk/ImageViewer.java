/*
 * Builds a black full-screen page around a Gallery whose ImageAdapter supplies the pictures;
 * showImages hands the adapter a new list of image strings and then moves the gallery to the
 * requested one.
 */
package cn.norralin.ztsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;

import java.util.ArrayList;

/**
 * Full-size screenshots, one a page; a tap on one closes the activity.
 */
public final class ImageViewer extends BaseAdContainer
{
    private Gallery gallery;
    private ImageAdapter adapter;

    public ImageViewer(Activity activity)
    {
        super(activity);
        container = new FrameLayout(this.activity);
        container.setBackgroundColor(Color.BLACK);
        gallery = new Gallery(this.activity);
        // No gap between items, so each screenshot lies flush against the next while paging.
        gallery.setSpacing(0);
        adapter = new ImageAdapter(this.activity);
        gallery.setAdapter(adapter);
        container.addView(gallery, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void showImages(ArrayList<String> images, int index)
    {
        // A null list leaves the current images and selection as they were.
        if (images == null)
        {
            return;
        }
        adapter.setImages(images);
        // Selected only after the adapter holds the new list, so the index refers to that list;
        // index 2 opens the third image.
        gallery.setSelection(index);
    }
}
