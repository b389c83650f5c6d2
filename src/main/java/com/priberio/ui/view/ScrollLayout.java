/*
 * Horizontal pager that places its visible children side by side, each measured to the layout's
 * exact size, and shows one screen at a time by scrolling. onInterceptTouchEvent takes over a
 * gesture once it moves horizontally past the touch slop, or while a snap is still running.
 * onTouchEvent then drags the content and, on release, snaps by fling velocity or to the nearest
 * screen with the Scroller, which computeScroll advances. After every touch event it updates the
 * optional indicator image for screens 0 to 4 and reports curScreen to the callback.
 */
package com.priberio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.valreza.jiazi.R;
import com.priberio.ui.callback.IntegerCallback;

public class ScrollLayout extends ViewGroup {
    private Scroller scroller;
    private float downX;
    private float downY;
    private int defaultScreen = 0;
    /**
     * 0 while no drag is claimed, 1 once this layout has taken the gesture.
     */
    private int touchState = 0;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    /**
     * Screen being shown or snapped to; set before a snap finishes, and onMeasure scrolls back to
     * it.
     */
    public int curScreen;
    private IntegerCallback callback;
    public ImageView indicator;

    public ScrollLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ScrollLayout(Context context, AttributeSet attr, int def) {
        super(context, attr, def);
        scroller = new Scroller(context);
        curScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ScrollLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        curScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 0 turns dragging off in onTouchEvent; any other value, including the default -1, allows it.
     * Snapping on release still runs either way.
     */
    public int scrollLocked = -1;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only when this layout's size or position changes. GONE children take
        // no width; for example, two 480 px children sit at 0..480 and 480..960.
        if (changed) {
            int cl = 0;
            int cr = 0;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    final int childWidth = child.getMeasuredWidth();
                    cr = cl + childWidth;
                    child.layout(cl, 0, cr, child.getMeasuredHeight());
                    cl = cr;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY, such as a fixed size; any other mode makes measuring
        // throw.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the same specs as the layout, so it fills exactly one screen.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-applies the current screen's offset; screen 2 at width 480 scrolls to 960.
        scrollTo(curScreen * width, 0);
    }

    public void snapToNearestScreen() {
        final int screenWidth = getWidth();
        // Adding half a width rounds to the nearest screen: at width 480, scrollX 700 gives (700 +
        // 240) / 480 = 1 and scrollX 730 gives 2.
        snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
    }

    public void snapToScreen(int whichScreen) {
        // Out-of-range indices are clamped to the first or last child.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != (whichScreen * getWidth())) {

            final int delta = whichScreen * getWidth() - getScrollX();
            // The duration is twice the distance in ms, so a 480 px snap takes 960 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0,
                    Math.abs(delta) * 2);
            curScreen = whichScreen;

            // Invalidating leads to computeScroll, which drives the snap frame by frame.
            invalidate();
        }
    }

    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        curScreen = whichScreen;
        // Jumps to the screen with no animation.
        scrollTo(whichScreen * getWidth(), 0);
    }

    public int getCurScreen() {
        return curScreen;
    }

    @Override
    public void computeScroll() {
        // Keeps scrolling and redrawing until the Scroller reports it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created lazily and recycled on UP, so each gesture gets a fresh tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Touching during a snap stops it where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if(scrollLocked == 0) break;
                // Middle screens drag either way; the first screen drags only to the left and the last
                // only to the right
                if(((curScreen == 0)&&(downX>x))||((curScreen==getChildCount()-1)&&(downX<x))
                        ||((curScreen > 0)&&(curScreen < getChildCount()-1))){
                    // deltaX is measured from the previous event, so downX moves along with the
                    // finger.
                    int deltaX = (int) (downX - x);
                    downX = x;
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                // Velocity in pixels per second: over 600 (rightward) goes back one screen, under
                // -600 goes forward, and anything else snaps to the nearest screen.
                int velocityX = (int) velocityTracker.getXVelocity();
                if ((velocityX > 600) && (curScreen > 0)){
                    snapToScreen(curScreen - 1);
                } else if ((velocityX < -600) && (curScreen < getChildCount() - 1)) {
                    snapToScreen(curScreen + 1);
                } else {
                    snapToNearestScreen();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
            default:
                break;
        }
        // Screens past 4 leave the indicator image as it was.
        if (curScreen == 0&&indicator!=null) {
            indicator.setBackgroundResource(R.drawable.level0);
        } else if (curScreen == 1&&indicator!=null) {
            indicator.setBackgroundResource(R.drawable.level1);
        } else if (curScreen == 2&&indicator!=null) {
            indicator.setBackgroundResource(R.drawable.level2);
        } else if (curScreen == 3&&indicator!=null) {
            indicator.setBackgroundResource(R.drawable.level3);
        } else if (curScreen == 4&&indicator!=null) {
            indicator.setBackgroundResource(R.drawable.level4);
        }
        // Reports on every touch event, not only when the screen changes.
        if(callback != null)
            callback.onCallback(curScreen);
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        final int action = ev.getAction();
        // Action 2 is ACTION_MOVE; once a drag is claimed, later moves are taken without
        // recomputing.
        if(action == 2&&touchState!=0){
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // A DOWN while a snap is still running claims the gesture at once.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(downX - x);
                // Only horizontal distance counts toward claiming the gesture.
                if (xDiff > touchSlop) {
                    touchState = 1;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
        }
        return touchState != 0;
    }

    public IntegerCallback getChatCallBack(){
        return callback;
    }

    public void setChatCallBack(IntegerCallback integerCallback){
        callback = integerCallback;
    }
}
