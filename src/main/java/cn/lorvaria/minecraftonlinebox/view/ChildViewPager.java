/*
 * Records where each touch goes down and, when it lifts within the system touch slop of that point
 * on both axes, calls the single-touch listener. Every event is still passed on to the pager, so
 * paging behaves as usual.
 */
package cn.lorvaria.minecraftonlinebox.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that also reports a tap (a touch that ends where it began) to an
 * OnSingleTouchListener; swipes still turn the pages.
 */
public class ChildViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    private OnSingleTouchListener onSingleTouchListener;
    /**
     * Read once from ViewConfiguration; it is in pixels, already scaled to the screen density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // With a slop of 16 px, a touch that goes down at (100, 50) and lifts at (110, 60)
                // moves 10 px each way and counts as a tap; lifting at (130, 50) moves 30 px and
                // does not.
                if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    onSingleTouchListener.onSingleTouch();
                }
                break;
        }
        // Always handed to super, so swipes and page settling continue; the tap callback does not
        // consume the event.
        return super.onTouchEvent(ev);
    }
}
