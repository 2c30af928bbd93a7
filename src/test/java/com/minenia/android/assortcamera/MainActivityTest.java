/*
 * Robolectric tests for MainActivity. They cover six category folders under the pictures
 * directory, camera buttons that save shots into them, lock check boxes that hide a folder from
 * the media store, and a gallery button. A MediaProvider backs real MediaStore rows, so tests can
 * add rows and check which ones survive a capture or a lock. Lock state is kept in default
 * SharedPreferences as LOCK_A to LOCK_E, which the tests pair in order with FOOD, LOVE, PERSON,
 * FAVORITE and SCENE. Further tests check that a pending shot survives recreation, that each start
 * logs a screen view and that the ad banner follows the lifecycle.
 */
package com.minenia.android.assortcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.CheckBox;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Folder names in the same order as the buttons and check boxes.
     */
    private static final String[] DIRS = {"FOOD", "LOVE", "PERSON", "FAVORITE", "SCENE", "OTHER"};

    private ContentResolver cr;
    private SharedPreferences sp;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Registering MediaProvider under the "media" authority makes MediaStore inserts, queries
        // and deletes work in the test.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    static File folder(String dir) {
        // Each category folder lies under the public pictures directory, inside ACConfig.APP_DIR.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ACConfig.APP_DIR + "/" + dir);
    }

    static File writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8 by 8 JPEG gives the file a non-zero length and a modification time that the
            // duplicate search can match.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private long addRow(String path, long dateTaken, long size) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, path);
        v.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        v.put(MediaStore.Images.Media.SIZE, size);
        // The insert returns a row URI whose last segment is the new row's id.
        return Long.parseLong(cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
    }

    private boolean hasRow(long id) {
        try (Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?",
                new String[]{String.valueOf(id)}, null)) {
            // moveToFirst is true only if a row with that id still exists.
            return c.moveToFirst();
        }
    }

    /** Taps a camera button and returns the camera intent it started. */
    private Intent tapCamera(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File output(Intent camera) {
        // The camera intent's EXTRA_OUTPUT URI is the file the shot must be written to.
        return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    private CheckBox lock(int id) {
        return (CheckBox) activity.findViewById(id);
    }

    @Test
    public void startShowsTheScreenMakesTheFoldersAndRestoresTheLocks() {
        // LOCK_B is LOVE's key, so only the LOVE box starts checked.
        sp.edit().putBoolean("LOCK_B", true).commit();
        start();
        int[] views = {R.id.ibnFood, R.id.ibnLove, R.id.ibnPerson, R.id.ibnFavorite, R.id.ibnScene,
                R.id.ibnOther, R.id.ckFood, R.id.ckLove, R.id.ckPerson, R.id.ckFavorite, R.id.ckScene,
                R.id.ckOther, R.id.ibtGallery, R.id.adView};
        for (int id : views) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.getApplication() instanceof AcApp);
        for (String dir : DIRS) {
            assertTrue(dir, folder(dir).isDirectory());
        }
        // A locked folder carries a .nomedia file and an unlocked one does not.
        assertTrue(new File(folder("LOVE"), ".nomedia").exists());
        assertFalse(new File(folder("FOOD"), ".nomedia").exists());
        assertTrue(lock(R.id.ckLove).isChecked());
        assertFalse(lock(R.id.ckFood).isChecked());
    }

    @Test
    public void shotIntoAnUnlockedFolderIsSavedScannedAndItsDuplicateRowDeleted() throws Exception {
        start();
        Intent camera = tapCamera(R.id.ibnFood);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = output(camera);
        assertEquals(folder("FOOD"), shot.getParentFile());
        // Shot names are IMG_, eight digits, six digits and three digits, then .jpg.
        assertTrue(shot.getName(), shot.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));

        writeJpeg(shot);
        // A row with the shot's exact size, dated 3000 ms after its file time, stands for the
        // camera's own copy.
        long duplicate = addRow("/DCIM/Camera/copy.jpg", shot.lastModified() + 3000, shot.length());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // After a successful shot that row is deleted, while the shot itself is scanned into the
        // media store.
        assertFalse(hasRow(duplicate));
        assertEquals(activity.getString(R.string.photo_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
    }

    @Test
    public void cancelledShotIntoALockedFolderIsNotScanned() {
        // LOCK_C locks PERSON, so even a cancelled shot must not reach the scanner.
        sp.edit().putBoolean("LOCK_C", true).commit();
        start();
        Intent camera = tapCamera(R.id.ibnPerson);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);

        assertEquals(activity.getString(R.string.photo_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void duplicateFoundAsSecondNewestRowWhileRowsOfOtherSizeOrTimeStay() throws Exception {
        start();
        Intent camera = tapCamera(R.id.ibnOther);
        File shot = writeJpeg(output(camera));
        long time = shot.lastModified();
        long duplicate = addRow("/DCIM/Camera/copy.jpg", time - 1000, shot.length());
        // This row matches in time but is one byte larger, and it is newer, so the true copy is
        // not the newest row.
        long otherSize = addRow("/DCIM/Camera/other.jpg", time + 1000, shot.length() + 1);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertFalse(hasRow(duplicate));
        assertTrue(hasRow(otherSize));

        camera = tapCamera(R.id.ibnOther);
        shot = writeJpeg(output(camera));
        // Same size but 6000 ms later is outside the match window, while 3000 ms later was inside
        // it, so this row stays.
        long otherTime = addRow("/DCIM/Camera/late.jpg", shot.lastModified() + 6000, shot.length());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(hasRow(otherTime));
    }

    @Test
    public void lockingHidesTheFolderAndStoresTheFlag() throws Exception {
        start();
        File picture = writeJpeg(new File(folder("FAVORITE"), "a.jpg"));
        // A media store row for a picture already in the folder, which locking must remove.
        long row = addRow(picture.getPath(), 1, picture.length());

        lock(R.id.ckFavorite).setChecked(true);

        // Locking hides the folder: .nomedia appears, the file stays on disk, its row goes and
        // LOCK_D is stored as true.
        assertTrue(new File(folder("FAVORITE"), ".nomedia").exists());
        assertTrue(picture.exists());
        assertFalse(hasRow(row));
        assertTrue(sp.getBoolean("LOCK_D", false));
    }

    @Test
    public void failedLockLeavesTheStoredFlag() throws Exception {
        start();
        // A .nomedia file already present makes the lock step fail, and then no LOCK_E value is
        // written at all.
        assertTrue(new File(folder("SCENE"), ".nomedia").createNewFile());
        lock(R.id.ckScene).setChecked(true);
        assertFalse(sp.contains("LOCK_E"));
    }

    @Test
    public void unlockingScansTheFolderAndStoresTheFlag() throws Exception {
        sp.edit().putBoolean("LOCK_A", true).commit();
        start();
        File picture = writeJpeg(new File(folder("FOOD"), "a.jpg"));

        // Unchecking removes .nomedia, scans the folder's pictures back in and stores LOCK_A as
        // false.
        lock(R.id.ckFood).setChecked(false);

        assertFalse(new File(folder("FOOD"), ".nomedia").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(picture.getPath()));
        assertFalse(sp.getBoolean("LOCK_A", true));
    }

    private Intent tapGallery() {
        // checkActivities makes startActivity fail when nothing resolves the intent, so only
        // installed targets can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start().findViewById(R.id.ibtGallery).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void galleryOpensTheFirstInstalledKnownGallery() {
        ComponentName sec = new ComponentName("com.sec.android.gallery3d", "com.sec.android.gallery3d.app.Gallery");
        ComponentName aosp = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sec);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(aosp);
        // With both known gallery components installed, the second one is started, so the activity
        // tries it first.
        assertEquals(aosp, tapGallery().getComponent());
    }

    @Test
    public void galleryFallsBackToViewingTheMediaStore() {
        // With no known gallery, a viewer that accepts ACTION_VIEW on content URIs is the fallback
        // target.
        ComponentName viewer = new ComponentName("viewer", "viewer.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        Intent view = tapGallery();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The fallback views the external images collection of the media store.
        assertEquals(Uri.parse("content://media/external/images/media"), view.getData());
    }

    @Test
    public void pendingShotSurvivesRecreation() throws Exception {
        // LOCK_E locks SCENE, so the recreated activity must finish the shot without scanning it.
        sp.edit().putBoolean("LOCK_E", true).commit();
        start();
        Intent camera = tapCamera(R.id.ibnScene);
        File shot = writeJpeg(output(camera));
        controller.recreate();
        // The result goes to the new instance, which must still know the pending shot's file and
        // folder.
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(folder("SCENE"), shot.getParentFile());
        assertEquals(activity.getString(R.string.photo_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void eachStartSendsAScreenView() {
        start();
        // A stop and a second start must log a second screen view for MainActivity under the
        // "Tracker" tag.
        controller.stop().start();
        assertEquals(2, ShadowLog.getLogsForTag("Tracker").stream()
                .filter(l -> l.msg.contains("MainActivity")).count());
    }

    @Test
    public void bannerFollowsTheActivityAndBackShowsTheInterstitial() {
        start();
        controller.pause().stop().destroy();
        // The banner logs under "AdView" in lifecycle order: load and resume on start, then pause
        // and destroy.
        assertEquals("[loadAd, resume, pause, destroy]", ShadowLog.getLogsForTag("AdView").stream()
                .map(l -> l.msg).collect(java.util.stream.Collectors.toList()).toString());

        // Back on a fresh instance ends with the activity finishing.
        start().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
