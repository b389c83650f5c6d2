/*
 * ListView that tracks, through its own scroll listener, whether its first row is visible, and
 * only then turns vertical drags into header state changes. Each move shows the header by one
 * third of the drag distance and compares that to the header height to choose between the pull and
 * release states; updateHeaderState then restyles the header. A release in the release state
 * starts a refresh and calls the OnRefreshListener, and the owner must call onRefreshComplete to
 * hide the header again. Setting another scroll listener would replace this one and stop atTop
 * from updating.
 */
package com.priberio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valreza.jiazi.R;

import java.util.Date;

/**
 * ListView with a pull-to-refresh header that is hidden by a top padding of minus its own height.
 * DONE means hidden, PULL_REFRESH means pulling, RELEASE_REFRESH means pulled far enough and
 * REFRESH means running until onRefreshComplete. Like REFRESH, LOADING blocks new pulls.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int RELEASE_REFRESH = 0;
    private static final int PULL_REFRESH = 1;
    private static final int REFRESH = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    private LinearLayout headerView;
    private TextView tipsText;
    private TextView lastUpdatedText;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    /**
     * Measured before the header is attached; a top padding of minus this value hides it.
     */
    private int headerHeight;
    /**
     * Y where the current drag began; every drag distance tempY - startY is divided by 3 before
     * use.
     */
    private int startY;
    /**
     * True while position 0, the header row, is the first visible item.
     */
    private boolean atTop;
    private boolean dragging;
    /**
     * Set on entering RELEASE_REFRESH, so falling back to PULL_REFRESH plays the reverse arrow
     * rotation; cleared on UP and after that rotation.
     */
    private boolean readyToRefresh;

    private int state;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private LayoutInflater inflater;
    private OnRefreshListener refreshListener;

    public RefreshListView(Context context) {
        super(context);
        initHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        setCacheColorHint(context.getResources().getColor(
                R.color.transparent));

        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.lv_header, null);
        tipsText = (TextView) headerView.findViewById(R.id.lvHeaderTipsTv);
        lastUpdatedText = (TextView) headerView
                .findViewById(R.id.lvHeaderLastUpdatedTv);
        arrowImage = (ImageView) headerView.findViewById(R.id.lvHeaderArrowIv);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.lvHeaderProgressBar);

        // The header has no parent yet, so it is measured by hand to learn its height.
        measureHeader(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // false makes the header row not selectable; null is its extra data.
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);

        // rotateUp turns the arrow 180 degrees over 250 ms when a pull passes the threshold, and
        // rotateDown turns it back over 200 ms; fillAfter keeps the final angle.
        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(200);
        rotateDown.setFillAfter(true);

        state = DONE;
        // Pulls stay off until onScroll or setonRefreshListener reports the top.
        atTop = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Away from the top, events go straight to the list.
        if (atTop) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!dragging) {
                        dragging = true;
                        startY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release during a short pull hides the header, and one past the threshold
                    // starts the refresh; during REFRESH or LOADING a release changes nothing.
                    if (state != REFRESH && state != LOADING) {
                        if (state == PULL_REFRESH) {
                            state = DONE;
                            updateHeaderState();
                        }
                        if (state == RELEASE_REFRESH) {
                            state = REFRESH;
                            updateHeaderState();
                            notifyRefresh();
                        }
                    }
                    dragging = false;
                    readyToRefresh = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example with headerHeight 60: a 150 px drag gives 50 < 60, so PULL_REFRESH
                    // with padding -60 + 50 = -10; a 200 px drag gives 66 >= 60, so
                    // RELEASE_REFRESH with padding 66 - 60 = 6.
                    int tempY = (int) ev.getY();
                    // When the list reaches the top during a gesture, no DOWN was seen here, so
                    // the first move becomes the drag's start.
                    if (!dragging) {
                        dragging = true;
                        startY = tempY;
                    }
                    if (state != REFRESH && dragging
                            && state != LOADING) {
                        // These checks run in sequence, so a state set by one block is seen by the
                        // next within the same move; DONE can become PULL_REFRESH and receive its
                        // padding in one event.
                        if (state == RELEASE_REFRESH) {
                            // Keeps the list at its first row while the header grows.
                            setSelection(0);
                            if (((tempY - startY) / 3 < headerHeight)
                                    && (tempY - startY) > 0) {
                                state = PULL_REFRESH;
                                updateHeaderState();
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderState();
                            }
                        }
                        if (state == PULL_REFRESH) {
                            setSelection(0);
                            if ((tempY - startY) / 3 >= headerHeight) {
                                state = RELEASE_REFRESH;
                                readyToRefresh = true;
                                updateHeaderState();
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderState();
                            }
                        }
                        if (state == DONE) {
                            if (tempY - startY > 0) {
                                state = PULL_REFRESH;
                                updateHeaderState();
                            }
                        }
                        if (state == PULL_REFRESH) {
                            headerView.setPadding(0, -1 * headerHeight
                                    + (tempY - startY) / 3, 0, 0);
                        }
                        if (state == RELEASE_REFRESH) {
                            headerView.setPadding(0, (tempY - startY) / 3
                                    - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A gesture that ends away from the top ends here too, so the next one starts afresh.
            dragging = false;
        }
        // Every event also reaches ListView, so the list keeps its own scrolling and clicks during
        // a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Restyles the header for the current state; only REFRESH and DONE set the padding, and the
     * pull states get theirs from onTouchEvent.
     */
    private void updateHeaderState() {
        switch (state) {
            case RELEASE_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUp);
                tipsText.setText("松开刷新");
                break;
            case PULL_REFRESH:

                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // The reverse rotation plays only when coming back from RELEASE_REFRESH, where the
                // arrow was left turned.
                if (readyToRefresh) {
                    readyToRefresh = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDown);
                    tipsText.setText("下拉刷新");
                } else {
                    tipsText.setText("下拉刷新");
                }
                break;
            case REFRESH:
                // Zero padding shows the whole header while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("正在刷新...");
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
            case DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.arrow_up);
                tipsText.setText("下拉刷新");
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Measures a view that has no parent: width from an unspecified zero-size parent spec and the
     * view's layout width, height exact when the layout height is positive, otherwise
     * unconstrained so the header takes its natural height.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Also enables pulls before the first onScroll callback has set atTop.
        atTop = true;
    }


    /**
     * Called by the listener's owner when its refresh is done: hides the header and lets the next
     * pull refresh again.
     */
    public void onRefreshComplete() {
        state = DONE;
        // Stamps the current time in the device locale as the last-updated text.
        lastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
        updateHeaderState();
    }

    private void notifyRefresh() {
        // With no listener the header stays in REFRESH until onRefreshComplete is called.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * This overloads ListView.setAdapter(ListAdapter), so the time stamp is set only when the call
     * is made with a BaseAdapter through a RefreshListView reference.
     */
    public void setAdapter(BaseAdapter adapter) {
        lastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
