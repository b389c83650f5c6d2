/*
 * On each setContentView(int) call, builds a new RelativeLayout root holding a transparent
 * ImageView and a PribeRioSwipeBackLayout, installs that root, then adds the inflated layout
 * inside the swipe container. The activity registers itself as the container's listener but
 * ignores swipe progress.
 */
package com.priberio.ui.activity.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valreza.jiazi.R;
import com.priberio.ui.view.PribeRioSwipeBackLayout;

/**
 * Places every layout inside a PribeRioSwipeBackLayout, stacked over a transparent full-screen
 * ImageView.
 */
public class PribeRioSwipeBackActivity extends TitleBarFragmentActivity implements PribeRioSwipeBackLayout.SwipeBackListener {
	/**
	 * Replaced on every setContentView(int) call, so it always refers to the container of the
	 * latest layout.
	 */
	private PribeRioSwipeBackLayout swipeBackLayout;
	private ImageView backgroundView;

	/**
	 * Only this int overload is wrapped; the View overloads are not overridden in this class.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(initViews());
		// Inflated with a null parent, so layout_* attributes on the layout's root are not
		// applied, and addView gives the view default params.
		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		swipeBackLayout.addView(contentView);
	}

	private View initViews() {
		RelativeLayout rootView = new RelativeLayout(this);
		swipeBackLayout = new PribeRioSwipeBackLayout(this);
		swipeBackLayout.setOnSwipeBackListener(this);

		backgroundView = new ImageView(this);
		backgroundView.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Adding the background first puts it under swipeBackLayout, since RelativeLayout draws
		// later children on top. swipeBackLayout is added without params, so RelativeLayout's
		// wrap-content defaults apply.
		rootView.addView(backgroundView, params);
		rootView.addView(swipeBackLayout);
		return rootView;
	}

	/**
	 * Empty: the swipe fractions are received but not used.
	 */
	@Override
	public void onSwipeChanged(float fractionScreen, float fractionAnchor) {

	}
}
