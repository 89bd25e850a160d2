/*
 * Builds simple drawables in code: a flat single-color background, a back icon from two bundled
 * bitmaps, and state lists that switch between a normal and a highlighted drawable.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableFactory {

    public static Drawable createDefaultBackground() {
        return new ColorDrawable(Color.parseColor("#F0F0F0"));
    }

    /**
     * Both bitmaps load at the requested size; the second is shown while focused, pressed or
     * selected.
     */
    public static Drawable createNavigationBackIcon(Context context, int width, int height) {
        Bitmap nor = ResourceBitmapLoader.loadBitmap(context,
                                                     "assets/bitmaps/navigation_back_nor.png",
                                                     width, height);
        Bitmap pre = ResourceBitmapLoader.loadBitmap(context,
                                                     "assets/bitmaps/navigation_back_pre.png",
                                                     width, height);
        return createStateDrawable(new BitmapDrawable(nor), new BitmapDrawable(pre));
    }

    /**
     * StateListDrawable uses the first added state set that matches, so the enabled+focused,
     * pressed and selected entries must stay before plain enabled. The empty set is the fallback,
     * for example for a disabled view.
     */
    public static Drawable createStateDrawable(Drawable nor, Drawable pre) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pre);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pre);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, pre);
        drawable.addState(new int[]{android.R.attr.state_enabled}, nor);
        drawable.addState(new int[]{}, nor);
        return drawable;
    }

    /**
     * The color argument must be a string Color.parseColor accepts and shows when not focused,
     * pressed or selected; those three states share one 8-digit #AARRGGBB overlay.
     */
    public static Drawable createHighlightDrawable(String color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused},
                         new ColorDrawable(Color.parseColor("#4C0071BD")));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                         new ColorDrawable(Color.parseColor("#4C0071BD")));
        drawable.addState(new int[]{android.R.attr.state_selected},
                         new ColorDrawable(Color.parseColor("#4C0071BD")));
        drawable.addState(new int[]{}, new ColorDrawable(Color.parseColor(color)));
        return drawable;
    }
}
