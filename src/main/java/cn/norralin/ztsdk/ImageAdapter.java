/*
 * Shows a list of image URLs as full-size ImageViews in a Gallery, loading each one through the
 * shared ImageLoader. A tap on any image finishes the activity that hosts it. setImages replaces
 * the URL list and refreshes the attached view.
 */
package cn.norralin.ztsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends BaseAdapter
{
    private ArrayList<String> imageUrls;
    /**
     * Package-private so that CloseClickListener can finish this activity.
     */
    Activity activity;
    private ImageLoader imageLoader;

    public ImageAdapter(Activity pActivity) {
        activity = pActivity;
        imageLoader = ImageLoader.getInstance(activity);
        imageUrls = new ArrayList<String>();
    }

    private String getUrl(int position) {
        return imageUrls.get(position);
    }

    public final void setImages(List<String> pImageUrls) {
        imageUrls.clear();
        imageUrls.addAll(pImageUrls);
        notifyDataSetChanged();
    }

    // Public Methods

    @Override
    public final int getCount() {
        return imageUrls.size();
    }

    @Override
    public final Object getItem(int pPosition) {
        return getUrl(pPosition);
    }

    @Override
    public final long getItemId(int pPosition) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        View imageView = pConvertView;
        // A view is created only when no recycled view is offered. A recycled view keeps its scale
        // type and layout params and only gets a new image and listener.
        if (imageView == null) {
            imageView = new ImageView(activity);
            ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new android.widget.Gallery.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // 关闭容器页面
        imageView.setOnClickListener(new CloseClickListener(this));
        // Runs on every bind, so a recycled view shows the image at its new position.
        imageLoader.displayImage(getUrl(pPosition), (ImageView) imageView);

        return imageView;
    }
}
