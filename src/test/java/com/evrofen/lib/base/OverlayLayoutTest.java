/*
 * Robolectric tests for OverlayLayout, a panel that sits over a base layer, blocks taps to that
 * layer while shown, and can hold the screen on. setUp builds one root holding a
 * BaselayerFrameLayout and an inflated overlay, then links them with setLayer, so every test
 * starts from a shown-nothing, default overlay. The tests drive the overlay's chained setters and
 * show/hide. They check that the panel's views, the base layer's touch blocking and the window's
 * keep-screen-on flag follow it. They also check that button and list callbacks run only after the
 * panel has hidden, and how the three base layers handle locking and a shrinking height.
 */
package com.evrofen.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayLayoutTest {
    private Activity activity;
    private BaselayerFrameLayout base;
    private OverlayLayout overlay;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its window exists and its
        // flags can be read later.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        base = new BaselayerFrameLayout(activity);
        overlay = new OverlayLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.overlayer, overlay);
        root.addView(base);
        root.addView(overlay);
        activity.setContentView(root);
        // setLayer hands the overlay the activity whose window flags it changes, the base it locks
        // and the inflated panel it shows.
        overlay.setLayer(activity, base, (LinearLayout) overlay.findViewById(R.id.loOverlay));
        // clear resets titles, buttons, listeners and type, so a test sees only what it sets
        // itself.
        overlay.clear();
    }

    private View view(int id) {
        return overlay.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** Sends a tap to the layout's middle and tells whether its child got the click. */
    private static boolean tapReachesChild(ViewGroup layout) {
        // A one-element array lets the lambda record the click from inside the listener.
        final boolean[] clicked = {false};
        View child = new View(layout.getContext());
        child.setOnClickListener(v -> clicked[0] = true);
        layout.addView(child, new ViewGroup.LayoutParams(100, 100));
        // Exact 100 by 100 specs plus layout give the child real bounds, so the tap at (50, 50)
        // lands on it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        // View posts its click to the main looper on ACTION_UP, so the listener runs only once the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the child lets the same layout be tapped again without stacking children.
        layout.removeView(child);
        return clicked[0];
    }

    @Test
    public void showAndHideThePanelOverALockedBase() {
        // Chained setters configure the panel and show() applies them at once: progress bar at 3
        // of 10, OK only, screen held on.
        overlay.setType(OverlayLayout.MY_PROGRESS_BAR).setTitle("Title").setMessage("Working")
                .setOKBtn("OK").setMax(10).setStart(3).setKeepOnScreen(true).setScreenId(7).show();
        assertTrue(overlay.isShow() && shown(R.id.loOverlay));
        assertEquals("Title", ((TextView) view(R.id.txtProgressTitle)).getText().toString());
        assertTrue(shown(R.id.txtProgressMsg) && shown(R.id.pgbProgress) && shown(R.id.btnProgressOK));
        assertFalse(shown(R.id.pgbCircle) || shown(R.id.listOverlay) || shown(R.id.btnProgressCancel));
        assertEquals(3, ((android.widget.ProgressBar) view(R.id.pgbProgress)).getProgress());
        assertEquals(10, ((android.widget.ProgressBar) view(R.id.pgbProgress)).getMax());
        // While the panel is shown the base layer is locked, so the tap never reaches its child.
        assertFalse(tapReachesChild(base));
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        overlay.updateProgress(5);
        assertEquals(5, ((android.widget.ProgressBar) view(R.id.pgbProgress)).getProgress());
        // A null message hides the text view, while an empty string keeps it visible, so only null
        // counts as "no message".
        overlay.updateMessage(null);
        assertFalse(shown(R.id.txtProgressMsg));
        overlay.updateMessage("");
        assertTrue(shown(R.id.txtProgressMsg));
        // Passing null for the OK label hides that button while the cancel label shows its own.
        overlay.updateButtons(null, "Stop");
        assertTrue(shown(R.id.btnProgressCancel) && !shown(R.id.btnProgressOK));
        assertEquals("Stop", ((Button) view(R.id.btnProgressCancel)).getText().toString());
        overlay.updateType(OverlayLayout.MY_PROGRESS_CIRCLE);
        assertTrue(shown(R.id.pgbCircle) && !shown(R.id.pgbProgress));
        // MY_PROGRESS_NONE hides both progress views and the list.
        overlay.updateType(OverlayLayout.MY_PROGRESS_NONE);
        assertFalse(shown(R.id.pgbCircle) || shown(R.id.pgbProgress) || shown(R.id.listOverlay));

        // hide() undoes all of show: panel gone, base unlocked and FLAG_KEEP_SCREEN_ON cleared.
        overlay.hide();
        assertFalse(overlay.isShow() || shown(R.id.loOverlay));
        assertTrue(tapReachesChild(base));
        flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void buttonsHideThenReportTheScreenId() {
        overlay.setOKBtn("OK").setCancelBtn("Cancel").setMessage("Tap").setScreenId(3)
                .setOkListener(id -> {
                    calls.add("ok" + id);
                    overlay.show();
                })
                .setCancelListener(id -> calls.add("cancel" + id + overlay.isShow()))
                .setMsgListener(id -> calls.add("msg" + id)).show();
        view(R.id.txtProgressMsg).performClick();
        view(R.id.btnProgressOK).performClick();
        assertTrue(overlay.isShow());
        view(R.id.btnProgressCancel).performClick();
        // Each listener gets the screen id set earlier, 3, appended to its tag.
        assertEquals(Arrays.asList("msg3", "ok3", "cancel3false"), calls);

        // clear drops the listeners, so tapping OK afterwards adds nothing to calls.
        overlay.clear().setOKBtn("OK").show();
        view(R.id.btnProgressOK).performClick();
        assertEquals(3, calls.size());
    }

    @Test
    public void listRowHidesThenReportsItsPosition() {
        overlay.setType(OverlayLayout.MY_LIST).setListStrings(Arrays.asList("a", "b", "c"))
                .setListListener(n -> {
                    calls.add("row" + n);
                    overlay.show();
                }).show();
        ListView list = (ListView) view(R.id.listOverlay);
        assertTrue(shown(R.id.listOverlay));
        assertEquals("b", list.getAdapter().getItem(1));
        // Position 1 is reported as given, so the call is recorded as "row1".
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("row1"), calls);
        assertTrue(overlay.isShow());

        // Without a list listener after clear, a row tap still hides the panel but records
        // nothing.
        overlay.clear().setType(OverlayLayout.MY_LIST).setListStrings(Arrays.asList("a")).show();
        list.performItemClick(null, 0, 0);
        assertEquals(1, calls.size());
        assertFalse(overlay.isShow());
    }

    @Test
    public void backgroundColour() {
        assertEquals(OverlayLayout.BG_COLOR, ((ColorDrawable) view(R.id.loOverlay).getBackground()).getColor());
        // A parsable colour string replaces the background; an unparsable one falls back to
        // BG_COLOR rather than keeping red.
        overlay.setBgColor("#FF0000");
        assertEquals(Color.RED, ((ColorDrawable) view(R.id.loOverlay).getBackground()).getColor());
        overlay.setBgColor("no colour");
        assertEquals(OverlayLayout.BG_COLOR, ((ColorDrawable) view(R.id.loOverlay).getBackground()).getColor());
    }

    @Test
    public void baseLayersStopTouchesOnlyWhileLocked() {
        // All three base layer kinds must behave alike: taps pass when unlocked, are swallowed
        // when locked, and pass again after unlock.
        ViewGroup[] layers = {new BaselayerFrameLayout(activity), new BaselayerLinearLayout(activity),
                new BaselayerRelativeLayout(activity)};
        for (ViewGroup layer : layers) {
            // Making each layer the content view attaches it to a window, so it dispatches touches
            // like a live view.
            activity.setContentView(layer);
            assertTrue(tapReachesChild(layer));
            ((OverlayLayout.IOverlayBlock) layer).lock();
            assertFalse(tapReachesChild(layer));
            ((OverlayLayout.IOverlayBlock) layer).unlock();
            assertTrue(tapReachesChild(layer));
        }
    }

    @Test
    public void relativeBaseReportsTheKeyboard() {
        BaselayerRelativeLayout layer = new BaselayerRelativeLayout(activity);
        activity.setContentView(layer);
        layer.setKeyboardListener(new BaselayerRelativeLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                calls.add("shown");
            }

            @Override
            public void onKeyboardHidden() {
                calls.add("hidden");
            }
        });
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // The first pass at height 1000 with layout sets the full height that the later, smaller
        // measures are compared against.
        layer.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 300, 1000);
        layer.measure(width, View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layer.measure(width, View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Three successive shrinks, to 800, 600 and 500, must still yield just one "shown".
        layer.measure(width, View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // Idling the main looper lets any notification posted from the measure pass run before
        // calls is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown"), calls);
        layer.requestLayout();
        // Measuring back at the full 1000 reports the keyboard as gone.
        layer.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "hidden"), calls);
    }
}
