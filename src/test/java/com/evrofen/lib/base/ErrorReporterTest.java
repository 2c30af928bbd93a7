/*
 * Checks ErrorReporter as the default uncaught-exception handler. The throwable is handed on to
 * the handler that was installed before it, and its stack trace is written to the app file
 * "BugReport". SendBugReport then offers a mail of that report and deletes the file. The test
 * swaps the process-wide default handler, so it restores the earlier one in finally.
 */
package com.evrofen.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    @Test
    public void crashIsSavedPassedOnAndMailed() throws Exception {
        // Saved so finally can put back the handler for the whole process, which later tests
        // share.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passed = new ArrayList<Throwable>();
        // Collects what ErrorReporter passes on; the assert on passed shows it chains to whatever
        // handler was the default when it was constructed.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passed.add(ex));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // No report file exists yet, so SendBugReport shows no dialog.
            ErrorReporter.SendBugReport(activity);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            Thread.setDefaultUncaughtExceptionHandler(new ErrorReporter(activity.getApplicationContext()));
            RuntimeException boom = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(Arrays.asList(boom), passed);
            File bug = activity.getFileStreamPath("BugReport");
            // The saved report begins with the exception's toString, class name then message.
            assertTrue(new String(Files.readAllBytes(bug.toPath())).startsWith("java.lang.RuntimeException: boom"));

            ErrorReporter.SendBugReport(activity);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // Accepting the dialog starts an ACTION_SENDTO mailto intent whose body carries the
            // trace, and removes the report file.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(activity.getPackageName()));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("RuntimeException: boom\n"));
            assertFalse(bug.exists());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
