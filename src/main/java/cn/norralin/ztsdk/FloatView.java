package cn.norralin.ztsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.norralin.ztsdk.activity.OfferWallActivity;

/**
 * The floating icon: dragged with a finger, docked to the nearer side edge when let go, and a
 * tap opens the offer wall. Its position is kept in AppState.
 */
public final class FloatView extends ImageView
{
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private int screenWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    public FloatView(Context context, WindowManager.LayoutParams params)
    {
        super(context);
        this.context = context;
        this.layoutParams = params;
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.touchSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
        int size = 48;
        Bitmap icon = ResourceBitmapLoader.loadBitmap(context, "assets/bitmaps/float_icon.png", size);
        if (icon != null)
        {
            setImageBitmap(icon);
        }
        else
        {
            setBackgroundColor(Color.parseColor("#2DB7EA"));
        }
        int px = (int) (size * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(px);
        setMinimumHeight(px);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Takes the screen's new size (after a rotation) and lays the icon out again.
     */
    public final void updateLayout()
    {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (isShown())
        {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * True when the icon sits against the left or the right edge.
     */
    public final boolean isAttached()
    {
        return layoutParams.x <= 0 || layoutParams.x >= screenWidth - getWidth();
    }

    /**
     * Docks the icon to the nearer side edge and keeps its position.
     */
    public final void attach()
    {
        layoutParams.x = layoutParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth;
        AppState.floatX = layoutParams.x;
        AppState.floatY = layoutParams.y;
        updateLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            startX = Math.min(layoutParams.x, screenWidth - getWidth());
            startY = layoutParams.y;
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)
            {
                dragging = true;
                layoutParams.x = startX + (int) dx;
                layoutParams.y = startY + (int) dy;
                updateLayout();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging)
            {
                attach();
            }
            else
            {
                performClick();
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick()
    {
        super.performClick();
        Intent intent = new Intent(context, OfferWallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
