package cn.norralin.ztsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per item of its gallery; the selected item's dot is white, the others grey.
 */
public final class AdPageIndicator extends LinearLayout
{
    private AdGalleryView gallery;
    private int dotSize;

    public AdPageIndicator(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        dotSize = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public final void setGallery(AdGalleryView adGallery)
    {
        this.gallery = adGallery;
    }

    final void select(int position)
    {
        int count = gallery == null ? 0 : gallery.getCount();
        if (getChildCount() != count)
        {
            removeAllViews();
            for (int i = 0; i < count; i++)
            {
                LayoutParams params = new LayoutParams(dotSize, dotSize);
                params.leftMargin = dotSize / 2;
                params.rightMargin = dotSize / 2;
                addView(new View(getContext()), params);
            }
        }
        for (int i = 0; i < count; i++)
        {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(i == position % count ? Color.WHITE : Color.parseColor("#80808080"));
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
