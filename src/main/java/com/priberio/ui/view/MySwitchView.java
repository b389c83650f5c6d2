/*
 * Two-state switch built from the my_switch_view layout. A cursor view slides between the left end
 * of a container (checked) and the right end (unchecked), and one of two images shows the current
 * state. A tap on the view toggles it; a drag moves the cursor within bounds and, on release,
 * picks the nearer end. Both paths go through animateToState, which runs a 100 ms slide whose end
 * callback stores the final cursor edges, lays the cursor there through the handler and flips
 * checked when the target differs. setChecked changes state at once, with no animation.
 */
package com.priberio.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valreza.jiazi.R;

public class MySwitchView extends LinearLayout implements View.OnClickListener {
    private ImageView trueText;
    private ImageView falseText;

    boolean checked = true;
    OnCheckedChangeListener checkedListener;

    /**
     * Set by animateToState when the target state differs from checked; the animation end callback
     * reads it to decide whether to flip and notify.
     */
    boolean changed = false;

    private RelativeLayout container;
    /**
     * Last known cursor edges in container coordinates, updated by onLayout, the touch listener
     * and the slide end, and applied with cursor.layout.
     */
    int cursorLeft;
    int cursorTop;
    int cursorRight;
    int cursorBottom;


    /**
     * Container edges inset by 6 px, set in onLayout; the cursor is kept margin px inside them.
     */
    int leftBound;
    int rightBound;

    RelativeLayout cursor;
    int margin = 1;

    private Context context;


    private Animation slideAnimation;

    /**
     * 1 slides the cursor to the left end (checked), 2 to the right end (unchecked).
     */
    int direction = 1;


    /**
     * Message 100 lays the cursor at the stored edges; a TranslateAnimation only moves the
     * drawing, so the real position has to be set after it ends.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    cursor.layout(cursorLeft, cursorTop, cursorRight,
                            cursorBottom);
                    break;

                default:
                    break;
            }
        }
    };

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }

    public MySwitchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Read after super.onLayout has placed the container; for example, a container at 0..200
        // gives leftBound 6 and rightBound 194.
        int curScreenLeft = container.getLeft();
        int curScreenRight = container.getRight();

        int c = 6;

        leftBound = curScreenLeft + c;
        rightBound = curScreenRight - c;

        cursorLeft = cursor.getLeft();
        cursorTop = cursor.getTop();
        cursorRight = cursor.getRight();
        cursorBottom = cursor.getBottom();
    }

    @Override
    public void onClick(View v) {
        // The view returned by inflate below is this view itself, so taps anywhere on the switch
        // outside the cursor toggle it.
        if (v == MySwitchView.this) {
            animateToState(!checked);
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout and returns this view, not the
        // layout's own root.
        View p = inflater.inflate(R.layout.my_switch_view, MySwitchView.this);
        p.setOnClickListener(this);
        container = (RelativeLayout) p.findViewById(R.id.sv_container);
        trueText = (ImageView) p.findViewById(R.id.switch_text_true);
        falseText = (ImageView) p.findViewById(R.id.switch_text_false);
        updateTextVisibility();
        cursor = (RelativeLayout) p.findViewById(R.id.iv_switch_cursor);
        cursor.setClickable(false);
        // DOWN records the raw x and cursor edges. MOVE shifts the cursor by the raw x change
        // since the last event and asks the parent not to intercept. UP gives interception back
        // and lets updateCheckedFromCursor choose an end. Returning true consumes every event, so
        // a drag on the cursor never becomes a click.
        cursor.setOnTouchListener(new OnTouchListener() {
            private int lastRawX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = (int) event.getRawX();
                        cursorLeft = v.getLeft();
                        cursorTop = v.getTop();
                        cursorRight = v.getRight();
                        cursorBottom = v.getBottom();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getParent().requestDisallowInterceptTouchEvent(true);

                        int dx = (int) event.getRawX() - lastRawX;
                        cursorLeft = v.getLeft() + dx;
                        cursorRight = v.getRight() + dx;

                        // Clamp example with bounds 6 and 194, margin 1 and cursor width 50: a
                        // move to left 3 becomes 7..57, and a move to right 200 becomes 143..193.
                        if (cursorLeft <= leftBound + margin) {
                            cursorLeft = leftBound + margin;
                            cursorRight = cursorLeft + v.getWidth();
                        }
                        if (cursorRight >= rightBound - margin) {
                            cursorRight = rightBound - margin;
                            cursorLeft = cursorRight - v.getWidth();
                        }

                        v.layout(cursorLeft, cursorTop, cursorRight,
                                cursorBottom);
                        lastRawX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        updateCheckedFromCursor();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Compares the cursor centre L + W_half with the middle of leftBound and rightBound. For
     * example, bounds 6 and 194 give 100; a cursor at 7..57 has centre 32, so the switch becomes
     * checked.
     */
    final void updateCheckedFromCursor() {
        // Dividing by 2.0 keeps the half on odd sums, so 6 + 195 gives 100.5 rather than 100.
        float bound = (float) ((rightBound + leftBound) / 2.0);

        int L = cursorLeft;
        int R = cursorRight;

        float W_half = (float) ((R - L) / 2.0);
        if (L + W_half <= bound) {
            animateToState(true);
        } else {
            animateToState(false);
        }
    }


    private void animateToState(boolean toState) {
        if (checked != toState) {
            changed = true;
        } else {
            changed = false;
        }


        if (toState) {
            direction = 1;
        } else {
            direction = 2;
        }

        startSlideAnimation();

    }

    private void startSlideAnimation() {
        slideAnimation = null;
        // Offset is the distance from the cursor to the target end. Example with bounds 6 and 194,
        // margin 1, cursor at 100..150: direction 1 gives 100 - 6 - 1 = 93 and a translation to
        // -93; direction 2 gives 194 - 1 - 150 = 43.
        final int offset;
        if (direction == 1) {
            offset = cursorLeft - leftBound - margin;
            slideAnimation = new TranslateAnimation(0, -offset, 0, 0);
        } else {
            offset = rightBound - margin - cursorRight;
            slideAnimation = new TranslateAnimation(0, offset, 0, 0);
        }

        slideAnimation.setDuration(100L);
        slideAnimation.setInterpolator(new LinearInterpolator());
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // For direction 1, cursorLeft - offset equals leftBound + margin, so both branches
                // end exactly at the target end.
                if (direction == 1) {
                    cursorLeft = cursorLeft - offset;
                    cursorRight = cursorLeft + cursor.getWidth();
                } else {
                    cursorRight = rightBound - margin;
                    cursorLeft = cursorRight - cursor.getWidth();
                }
                handler.sendEmptyMessageDelayed(100, 5);

                // Only a real state change flips checked, notifies the listener and swaps the
                // images; sliding to the current state just re-snaps the cursor.
                if (changed) {
                    checked = !checked;
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(checked);
                    }
                    updateTextVisibility();
                }


            }
        });
        cursor.startAnimation(slideAnimation);

    }

    final void updateTextVisibility() {
        if (checked) {
            trueText.setVisibility(View.VISIBLE);
            falseText.setVisibility(View.INVISIBLE);
        } else {
            trueText.setVisibility(View.INVISIBLE);
            falseText.setVisibility(View.VISIBLE);
        }
    }

    private void layoutCursor() {
        if (checked) {
            cursorLeft = leftBound + margin;
            cursorRight = leftBound + margin + cursor.getWidth();
        } else {
            cursorLeft = rightBound - margin - cursor.getWidth();
            cursorRight = rightBound - margin;
        }
        // Only the horizontal edges change; cursorTop and cursorBottom keep their last recorded
        // values.
        cursor.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
    }


    /**
     * Does nothing when the state is unchanged; otherwise it notifies the listener, then swaps the
     * images and moves the cursor at once.
     */
    public void setChecked(boolean isChecked) {
        if (checked != isChecked) {
            checked = isChecked;
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(checked);
            }
            updateTextVisibility();
            layoutCursor();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

}
