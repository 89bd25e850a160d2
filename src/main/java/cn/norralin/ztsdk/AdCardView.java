package cn.norralin.ztsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one recommendation card: icon, name and download count, found by their tags.
 */
public final class AdCardView
{
    private Context context;

    public AdCardView(Context context)
    {
        this.context = context;
    }

    public final View createView()
    {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundDrawable(DrawableFactory.createHighlightDrawable("#FFFFFF"));
        int padding = (int) (8 * density);
        card.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setTag("icon");
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconSize = (int) (48 * density);
        card.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView name = new TextView(context);
        name.setTag("name");
        name.setTextColor(Color.BLACK);
        name.setTextSize(14);
        name.setSingleLine(true);
        card.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView downloads = new TextView(context);
        downloads.setTag("downloadNum");
        downloads.setTextColor(Color.parseColor("#7B7C7C"));
        downloads.setTextSize(12);
        card.addView(downloads, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return card;
    }
}
