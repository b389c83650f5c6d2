/*
 * Drives four custom touch widgets inside Robolectric activities with hand-built MotionEvents,
 * stepping the paused main looper, then checks what each widget exposes: listener calls, label
 * visibility, header padding, scroll position and indicator, or whether the activity is finishing.
 * Each test sets its widget as content and idles once first, so it is attached and laid out before
 * any gesture arrives.
 */
package com.priberio.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberio.ui.activity.base.PribeRioSwipeBackActivity;
import com.valreza.jiazi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * JUnit creates a new instance per test method, so every test gets its own freshly set-up
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due, so
     * posted and delayed work such as layout and animation happens before the asserts.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The event time is the down time plus the offset; for example touch(ACTION_MOVE, 20, 10,
     * 1000) is a move to (10, 1000) stamped 20 ms after its down.
     */
    private static MotionEvent touch(int action, long time, float x, float y) {
        long down = SystemClock.uptimeMillis();
        return MotionEvent.obtain(down, down + time, action, x, y, 0);
    }

    @Test
    public void switchTogglesOnTap() {
        MySwitchView switchView = new MySwitchView(activity);
        activity.setContentView(switchView);
        idleFor(100);
        List<Boolean> states = new ArrayList<>();
        switchView.setOnCheckedChangeListener(states::add);

        // The first tap reports false, so a new switch is expected to start checked; the idle
        // gives any delayed toggle work time to finish.
        switchView.performClick();
        idleFor(200);
        assertEquals(List.of(false), states);
        switchView.performClick();
        idleFor(200);
        assertEquals(List.of(false, true), states);

        // After two taps the switch is checked again, so this call really changes it; the labels
        // are read with no idle, so their visibility must change within setChecked.
        switchView.setChecked(false);
        assertEquals(View.VISIBLE, switchView.findViewById(R.id.switch_text_false).getVisibility());
        assertEquals(View.INVISIBLE, switchView.findViewById(R.id.switch_text_true).getVisibility());
    }

    @Test
    public void refreshListShowsHeaderAndCallsListenerWhenPulledFarEnough() {
        RefreshListView list = new RefreshListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
        activity.setContentView(list);
        idleFor(100);
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] refreshed = { false };
        list.setonRefreshListener(() -> refreshed[0] = true);

        // A 990 px pull from y=10, released where it ends, must start a refresh and show the
        // refreshing text in the header.
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 10));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 10, 30));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 10, 1000));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 10, 1000));

        assertTrue(refreshed[0]);
        assertEquals("正在刷新...", ((TextView) list.findViewById(R.id.lvHeaderTipsTv)).getText().toString());

        // Once the owner ends the refresh, the header hides and a new pull refreshes again.
        list.onRefreshComplete();
        // Walks up from the tips text to the list's direct child, the view whose top padding the
        // assert below reads.
        View header = list.findViewById(R.id.lvHeaderTipsTv);
        while (header.getParent() != list) {
            header = (View) header.getParent();
        }
        int hidden = header.getPaddingTop();
        // A negative top padding keeps the header pulled up out of sight; the value is kept as the
        // baseline for the last assert.
        assertTrue(hidden < 0);
        // Cleared so that the identical second pull proves onRefreshComplete lets a new refresh
        // start.
        refreshed[0] = false;
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 10));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 10, 30));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 10, 1000));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 10, 1000));
        assertTrue(refreshed[0]);

        // A gesture that ends away from the top leaves no start point for the next one.
        list.onRefreshComplete();
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 10));
        // First visible item 1 of 3 (header plus two rows) means the list is away from the top
        // while this gesture ends.
        list.onScroll(list, 1, 2, 3);
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10, 10));
        list.onScroll(list, 0, 2, 3);
        // From a fresh down at y=600, a 30 px move must shift the header 10 px from hidden; a
        // start left over from y=10 would shift it far more.
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 10, 600));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 10, 630));
        assertEquals(hidden + 10, header.getPaddingTop());
    }

    @Test
    public void scrollLayoutFlingsToNextPageAndUpdatesIndicator() {
        ScrollLayout pages = new ScrollLayout(activity);
        for (int i = 0; i < 3; i++) {
            pages.addView(new TextView(activity));
        }
        pages.indicator = new ImageView(activity);
        List<Integer> reported = new ArrayList<>();
        pages.setChatCallBack(reported::add);
        activity.setContentView(pages);
        idleFor(100);

        // A 300 px leftward move in 100 ms, about 3000 px/s, lifted at x=0, must land on screen 1
        // and report 1 last.
        pages.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 300, 10));
        pages.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 150, 10));
        pages.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 0, 10));

        assertEquals(1, pages.getCurScreen());
        // The drawable shadow records which resource created the background, telling level1 apart
        // from the other levels.
        assertEquals(R.drawable.level1, shadowOf(pages.indicator.getBackground()).getCreatedFromResId());
        assertEquals(Integer.valueOf(1), reported.get(reported.size() - 1));

        // A middle screen follows the finger too.
        pages.setToScreen(1);
        int start = pages.getScrollX();
        pages.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 300, 10));
        pages.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 500, 250, 10));
        assertEquals(start + 50, pages.getScrollX());
    }

    @Test
    public void swipeBackClosesTheScreenPastTheAnchorOnly() {
        PribeRioSwipeBackActivity screen = Robolectric.buildActivity(PribeRioSwipeBackActivity.class).setup().get();
        View content = screen.findViewById(R.id.main_view);
        // The fully built activity wraps its content in the swipe-back layout, reached here as
        // main_view's parent.
        PribeRioSwipeBackLayout layout = (PribeRioSwipeBackLayout) content.getParent();
        List<Float> fractions = new ArrayList<>();
        layout.setOnSwipeBackListener((fractionScreen, fractionAnchor) -> fractions.add(fractionScreen));
        // Read after setup, so it is the laid-out width that the drag distances below are
        // fractions of.
        float width = layout.getWidth();

        // A drag to a quarter of the width must peak at fraction 0.25, spring back to zero
        // translation and leave the activity open.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 40, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 10 + width / 4, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 10 + width / 4, 100));
        idleFor(500);
        assertEquals(0.25f, Collections.max(fractions), 0.01f);
        assertEquals(0f, content.getTranslationX(), 0.01f);
        assertFalse(screen.isFinishing());

        // The same drag to half the width must end at fraction 1 and finish the activity, so the
        // anchor lies between a quarter and a half.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 40, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 10 + width / 2, 100));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 10 + width / 2, 100));
        idleFor(500);
        assertEquals(1f, fractions.get(fractions.size() - 1), 0.01f);
        assertTrue(screen.isFinishing());
    }
}
