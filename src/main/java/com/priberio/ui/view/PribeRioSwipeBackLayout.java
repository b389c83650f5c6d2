/*
 * Implements swipe-to-close for an activity. onInterceptTouchEvent takes over the gesture once the
 * finger moves right past the touch slop. onTouchEvent then moves the last child with the finger,
 * and on release settle slides it out or back. downX and dragging are shared by both touch
 * methods.
 */
package com.priberio.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets its content be dragged to the right. Released past a third of the width, the content
 * slides out and the activity finishes; otherwise it slides back.
 */
public class PribeRioSwipeBackLayout extends FrameLayout {

	public interface SwipeBackListener {
		void onSwipeChanged(float fractionScreen, float fractionAnchor);
	}

	private SwipeBackListener swipeBackListener;
	/**
	 * System touch slop, so small jitters still reach the children instead of starting a drag.
	 */
	private final int touchSlop;
	private float downX;
	private boolean dragging = false;

	public PribeRioSwipeBackLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSwipeBackListener(SwipeBackListener listener) {
		swipeBackListener = listener;
	}

	/** 松手后关闭界面所需拖动的距离 */
	private float getAnchor() {
		// For example, a 1080px-wide layout gives an anchor of 360px.
		return getWidth() / 3f;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only rightward movement counts. Moving back below the slop before interception
				// returns false again.
				dragging = ev.getX() - downX > touchSlop;
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The topmost child is the one dragged; with no children, touches are not consumed.
		View content = getChildAt(getChildCount() - 1);
		if (content == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Clamped at 0 so the content never moves left of its resting place.
				moveContent(content, Math.max(0, event.getX() - downX));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// On a 1080px width, a release at 400px slides the content out and a release at
				// 300px slides it back.
				settle(content, content.getTranslationX() > getAnchor());
				break;
			default:
				break;
		}
		return true;
	}

	private void moveContent(View content, float offset) {
		content.setTranslationX(offset);
		if (swipeBackListener != null && getWidth() > 0) {
			// On a 1080px width, an offset of 540 gives 0.5 of the screen and 1.5 of the anchor.
			// The second value exceeds 1 once a release would close the screen.
			swipeBackListener.onSwipeChanged(offset / getWidth(), offset / getAnchor());
		}
	}

	/** 滑出并关闭界面，或者滑回原位 */
	private void settle(final View content, final boolean close) {
		// Starts from the current offset, so the slide continues from where the finger left it.
		ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), close ? getWidth() : 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveContent(content, (Float) animation.getAnimatedValue());
				// Finishes only on the last frame, when the content is fully off screen. The cast
				// requires the layout's context to be an Activity.
				if (close && animation.getAnimatedFraction() == 1f) {
					((Activity) getContext()).finish();
				}
			}
		});
		animator.start();
	}
}
