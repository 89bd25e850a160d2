/*
 * Fills a given LinearLayout with one framed image for each URL: a grey padded box holds an
 * ImageView that is loaded through the shared ImageLoader. Tapping an image opens the detail view
 * at that image's position. Sizes are given in dp and converted with the screen density. setImages
 * adds to the container without removing earlier views, so call clearViews first to replace the
 * images rather than add to them.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class ImageStripLayout
{
    Context context;
    private ImageLoader imageLoader;
    private LinearLayout container;
    private int imageHeight;
    private ArrayList<String> imageUrls;
    private int itemPadding;
    private int itemMargin;

    public ImageStripLayout(LinearLayout layout, Context ctx, int pImageHeight)
    {
        this.context = ctx;
        this.container = layout;
        this.imageUrls = new ArrayList<String>();
        this.imageLoader = ImageLoader.getInstance(this.context);
        this.imageHeight = pImageHeight;
        float scale = this.context.getResources().getDisplayMetrics().density;
        // The cast truncates: density 2.0 gives a margin of 16 px and padding of 8 px, and density
        // 1.5 gives 12 px and 6 px.
        this.itemMargin = (int) (8.0f * scale);
        this.itemPadding = (int) (4.0f * scale);
    }

    public final void clearViews()
    {
        this.container.removeAllViews();
    }

    public final void setImages(ArrayList<String> pImages)
    {
        this.imageUrls.clear();
        this.imageUrls.addAll(pImages);
        for (int i = 0; i < this.imageUrls.size(); i++)
        {

            // 外层的容器
            LinearLayout box = new LinearLayout(this.context);
            box.setPadding(this.itemPadding, this.itemPadding, this.itemPadding, this.itemPadding);
            box.setBackgroundColor(Color.parseColor("#E1DFDF"));

            // 加载图片
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // A fixed size of 135 by 240 dp, which is 270 by 480 px at density 2.0.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    (int) (135.0f * context.getResources().getDisplayMetrics().density),
                    (int) (240.0f * context.getResources().getDisplayMetrics().density));
            box.addView(imageView, imageParams);

            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // Half the margin on each side puts neighbouring boxes a full itemMargin apart, while
            // the top and bottom each get the whole margin.
            boxParams.leftMargin = (this.itemMargin / 2);
            boxParams.rightMargin = (this.itemMargin / 2);
            boxParams.topMargin = this.itemMargin;
            boxParams.bottomMargin = this.itemMargin;
            this.container.addView(box, boxParams);
            this.imageLoader.displayImage(this.imageUrls.get(i), imageView);

            // The listener holds the caller's list pImages, not the internal copy, and reads it
            // only when the image is tapped.
            imageView.setOnClickListener(new ImageClickListener(this, pImages, i));
        }
    }
}
