/*
 * Robolectric tests for the library's dialog fragments. Each test shows a dialog through a
 * fragment manager and drains the main looper so the show transaction runs. It then presses
 * buttons, list items or cancel and checks the order of the callbacks. The nested listener classes
 * write every callback into the shared static calls list, so each test clears it first and ends
 * with one assertEquals on the whole sequence. MsgDialogFragment is driven from platform
 * activities and fragments, while the MyDialogFragment, MyProgressDialogFragment and
 * MyWaitingDialogFragment tests are hosted by the support HostActivity.
 */
package com.evrofen.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Shared by every listener class and test. Because it is static it outlives each test, which
     * is why all three tests clear it before acting.
     */
    static final List<String> calls = new ArrayList<String>();

    /**
     * Host for a MsgDialogFragment shown with no target tag; the first half of the message test
     * expects onClickOK here with the id 5 given to newInstance.
     */
    public static class MsgActivity extends Activity implements MsgDialogFragment.MsgDialogListener {
        public void onClickOK(int id) {
            calls.add("activity ok " + id);
        }

        public void onClickCancel(int id) {
            calls.add("activity cancel " + id);
        }
    }

    /**
     * Platform fragment added under the tag "host"; the seven-argument newInstance names that tag,
     * and the cancel press is expected here, since the plain Activity it sits in implements no
     * listener.
     */
    public static class MsgFragment extends android.app.Fragment implements MsgDialogFragment.MsgDialogListener {
        public void onClickOK(int id) {
            calls.add("fragment ok " + id);
        }

        public void onClickCancel(int id) {
            calls.add("fragment cancel " + id);
        }
    }

    /**
     * Records the dialog's tag, the "p" entry of params (null when the dialog got no params), the
     * which code and the checked flag, so each expected string spells out exactly what a dialog
     * passed back.
     */
    public static class HostActivity extends FragmentActivity implements MyDialogFragment.MyDialogFragmentListener,
            MyWaitingDialogFragment.MyWaitingDialogFragmentListener {
        public void onMyDialogClicked(String tag, Bundle params, int which, boolean isChecked) {
            calls.add("activity " + tag + " " + (params == null ? null : params.getString("p")) + " " + which + " " + isChecked);
        }

        public void onMyDialogCancelled(String tag, Bundle params) {
            // Calls params.getString with no null check, so every dialog cancelled against this
            // host in these tests is built with setParams.
            calls.add("activity cancelled " + tag + " " + params.getString("p"));
        }

        public void onMyWaitingCancelled(DialogInterface dialog) {
            calls.add("waiting cancelled");
        }
    }

    /**
     * Support fragment used as a dialog's target; the final expected entry "fragment t -1" shows
     * the click reached it instead of the host activity.
     */
    public static class TargetFragment extends Fragment implements MyDialogFragment.MyDialogFragmentListener {
        public void onMyDialogClicked(String tag, Bundle params, int which, boolean isChecked) {
            calls.add("fragment " + tag + " " + which);
        }

        public void onMyDialogCancelled(String tag, Bundle params) {
        }
    }

    /**
     * Runs queued main-looper work so the commit inside show and any posted click handling finish
     * before getDialog or calls is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of a view tree for a TextView with exactly this text; the loop condition
     * doubles as the ViewGroup check, so a leaf view ends the search at once.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Shows the fragment under the given tag, idles, then returns its AlertDialog; the tag is the
     * first field HostActivity records.
     */
    private static AlertDialog show(HostActivity host, MyDialogFragment f, String tag) {
        f.show(host.getSupportFragmentManager(), tag);
        idle();
        return (AlertDialog) f.getDialog();
    }

    @Test
    public void messageDialogReportsToTheActivityOrTheTaggedFragment() {
        calls.clear();
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        MsgDialogFragment f = MsgDialogFragment.newInstance(5, "Title", "Message", "OK", "Cancel");
        f.show(activity.getFragmentManager(), "msg");
        idle();
        AlertDialog d = (AlertDialog) f.getDialog();
        assertEquals("Title", shadowOf(d).getTitle().toString());
        assertEquals("Message", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        plain.getFragmentManager().beginTransaction().add(new MsgFragment(), "host").commitNow();
        // No title, the target tag "host" and a last argument of 0; the negative press below must
        // reach the MsgFragment with that tag.
        f = MsgDialogFragment.newInstance(6, null, "Message", "OK", "Cancel", "host", 0);
        f.show(plain.getFragmentManager(), "msg");
        idle();
        ((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // One entry per dialog: the positive press of dialog 5 reached the activity, the negative
        // press of dialog 6 reached the tagged fragment.
        assertEquals(Arrays.asList("activity ok 5", "fragment cancel 6"), calls);
    }

    @Test
    public void builderDialogReportsButtonsItemsAndCancel() {
        calls.clear();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("p", "v");
        // Mixes string and resource-id setters to check both resolve, e.g. the message comes from
        // android.R.string.dialog_alert_title and the positive label from android.R.string.ok.
        AlertDialog d = show(host, new MyDialogFragment.Builder().setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Title").setMessage(android.R.string.dialog_alert_title)
                .setPositiveText(android.R.string.ok).setNegativeText("No").setNeutralText("Later")
                .setParams(params).setCancelable(true).create(), "buttons");
        assertEquals("Title", shadowOf(d).getTitle().toString());
        assertEquals(host.getString(android.R.string.dialog_alert_title), shadowOf(d).getMessage().toString());
        assertEquals(host.getString(android.R.string.ok), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Positive and neutral report which as -1 and -3, the DialogInterface button constants, as
        // the expected list shows.
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        d = show(host, new MyDialogFragment.Builder().setNegativeText("No").setParams(params).setCancelable(true)
                .create(), "cancel");
        // cancel() rather than a button goes to onMyDialogCancelled, recorded as "activity
        // cancelled cancel v".
        d.cancel();
        idle();

        String[] items = {"a", "b", "c"};
        d = show(host, new MyDialogFragment.Builder().setItems(items).create(), "items");
        // A plain item list reports the position (2) as which, with isChecked false and no params.
        d.getListView().performItemClick(null, 2, 2);
        d = show(host, new MyDialogFragment.Builder().setSingleChoiceItems(items, 1).create(), "single");
        assertEquals(1, d.getListView().getCheckedItemPosition());
        // A checked index of -1 still makes a single-choice list, just with no row checked.
        assertEquals(ListView.CHOICE_MODE_SINGLE, show(host, new MyDialogFragment.Builder()
                .setSingleChoiceItems(items, -1).create(), "none").getListView().getChoiceMode());
        // d still refers to the "single" dialog, since the "none" dialog was never assigned to it;
        // the click reports position 0.
        d.getListView().performItemClick(null, 0, 0);
        d = show(host, new MyDialogFragment.Builder().setMultiChoiceItems(items, new boolean[]{false, true, false})
                .create(), "multi");
        // Multi-choice clicks report the new state: item 0 starts false and reports true, item 1
        // starts true and reports false.
        d.getListView().performItemClick(null, 0, 0);
        d.getListView().performItemClick(null, 1, 1);

        TargetFragment target = new TargetFragment();
        host.getSupportFragmentManager().beginTransaction().add(target, "target").commit();
        idle();
        // Target fragment with request code 1; the click is logged by TargetFragment, which
        // records only the tag and which.
        d = show(host, new MyDialogFragment.Builder().setPositiveText("OK").setTargetFragment(target, 1).create(), "t");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("activity buttons v -1 false", "activity buttons v -3 false",
                "activity cancelled cancel v", "activity items null 2 false", "activity single null 0 false",
                "activity multi null 0 true", "activity multi null 1 false", "fragment t -1"), calls);
    }

    @Test
    public void progressAndWaitingDialogs() {
        calls.clear();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        MyProgressDialogFragment progress = new MyProgressDialogFragment.Builder().setTitle("Copy")
                .setMessage("Starting").setMaxValue(50).create();
        // Before show the fragment reports 0 for its maximum; 50 from the builder is seen only
        // once the dialog exists.
        assertEquals(0, progress.getMaxValue());
        progress.show(host.getSupportFragmentManager(), "progress");
        idle();
        // Progress and message are pushed to the live ProgressDialog after it is shown.
        progress.updateProgress(10);
        progress.updateMessage("Copying");
        ProgressDialog p = (ProgressDialog) progress.getDialog();
        assertEquals(50, progress.getMaxValue());
        assertEquals(10, p.getProgress());
        assertEquals("Copying", ((TextView) p.findViewById(android.R.id.message)).getText().toString());
        // The progress dialog must stay on screen and not be cancelable.
        assertTrue(p.isShowing() && !progress.isCancelable());

        MyWaitingDialogFragment waiting = new MyWaitingDialogFragment.Builder().setTitle("Wait")
                .setMessage("Loading").setCancelText("Stop").create();
        waiting.show(host.getSupportFragmentManager(), "waiting");
        idle();
        waiting.updateMessage("Still loading");
        ProgressDialog w = (ProgressDialog) waiting.getDialog();
        // The waiting dialog's updated text is found by searching the whole decor view instead of
        // reading android.R.id.message.
        assertTrue(shows(w.getWindow().getDecorView(), "Still loading"));
        // The cancel text becomes the negative button, and its press is reported through
        // onMyWaitingCancelled.
        w.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("waiting cancelled"), calls);
    }
}
