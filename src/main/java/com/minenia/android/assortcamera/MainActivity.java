/*
 * Lets the user shoot photos with the system camera straight into one of six category folders
 * under the public Pictures directory, and lock a folder so its pictures stay out of the media
 * store. A camera button tap records the folder tag and target file in mFolderNo and
 * mTakePicturePath, which survive recreation through the saved-instance bundle and are read in
 * onActivityResult. There a duplicate media store row is removed and the file is scanned only if
 * its folder is unlocked. Toggling a lock deletes or rescans the folder's rows and stores the flag
 * in shared preferences; back press shows an interstitial.
 */
package com.minenia.android.assortcamera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evrofen.lib.base.Log;
import com.evrofen.lib.base.MediaUtils326;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Tags shared by the camera buttons and the lock checkboxes, so one listener can map any of
     * those views back to its folder; they are also the values kept in mFolderNo.
     */
    private static final int TAG_A = 0;
    private static final int TAG_B = 1;
    private static final int TAG_C = 2;
    private static final int TAG_D = 3;
    private static final int TAG_E = 4;
    private static final int TAG_F = 5;

    /**
     * Routes the camera result to the capture branch of onActivityResult.
     */
    private static final int REQ_TAKE_PICTURE = 1000;

    private ImageButton mCameraA;

    /**
     * Absolute paths built once in onCreate: mAppPath is the app directory under public Pictures,
     * and each letter path is one category folder inside it.
     */
    private String mAppPath;
    private String mAPath;
    private String mBPath;
    private String mCPath;
    private String mDPath;
    private String mEPath;
    private String mFPath;
    /**
     * Tag of the last camera launch; restored from the bundle so the right lock is consulted when
     * the result arrives after recreation.
     */
    private int mFolderNo;

    private ImageButton mLaunchGallery;

    private ImageButton mCameraB;

    private ImageButton mCameraC;

    private ImageButton mCameraD;

    private ImageButton mCameraE;

    private ImageButton mCameraF;

    /**
     * Checked means locked: folderLock has removed that folder's pictures from the media store,
     * and new shots there are not scanned.
     */
    private CheckBox mLockA;

    private CheckBox mLockB;

    private CheckBox mLockC;

    private CheckBox mLockD;

    private CheckBox mLockE;

    private CheckBox mLockF;

    /**
     * Holds one persisted lock flag per category key, read with default false (unlocked).
     */
    private SharedPreferences mSp;

    private static final String KEY_LOCK_A = "LOCK_A";
    private static final String KEY_LOCK_B = "LOCK_B";
    private static final String KEY_LOCK_C = "LOCK_C";
    private static final String KEY_LOCK_D = "LOCK_D";
    private static final String KEY_LOCK_E = "LOCK_E";
    private static final String KEY_LOCK_F = "LOCK_F";

    private static final String KEY_PICT_PATH = "PICT_PATH";
    private static final String KEY_FOLDER = "FOLDER";

    /**
     * Output file handed to the camera; the result intent is never read, so this field is the only
     * link to the captured file.
     */
    private String mTakePicturePath;

    private AdView mAdView;
    private InterstitialAd interstitial;
    /**
     * Built once in onCreate and reused for the interstitial and for every banner load in onStart.
     */
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The buffer first builds mAppPath, then the A path is appended onto that same content
        // without a reset; each later path clears it and starts again from mAppPath. For instance,
        // with Pictures at /sdcard/Pictures the A path becomes
        // /sdcard/Pictures/com.minenia.AssortCamera/FOOD.
        StringBuilder sb = new StringBuilder();
        String exPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getPath();
        sb.append(exPath).append("/").append(ACConfig.APP_DIR);
        mAppPath = sb.toString();

        sb.append("/").append(ACConfig.A_DIR);
        mAPath = sb.toString();

        sb.setLength(0);
        sb.append(mAppPath).append("/").append(ACConfig.B_DIR);
        mBPath = sb.toString();

        sb.setLength(0);
        sb.append(mAppPath).append("/").append(ACConfig.C_DIR);
        mCPath = sb.toString();

        sb.setLength(0);
        sb.append(mAppPath).append("/").append(ACConfig.D_DIR);
        mDPath = sb.toString();

        sb.setLength(0);
        sb.append(mAppPath).append("/").append(ACConfig.E_DIR);
        mEPath = sb.toString();

        sb.setLength(0);
        sb.append(mAppPath).append("/").append(ACConfig.F_DIR);
        mFPath = sb.toString();

        // The gallery button gets its own listener because the shared onClick unboxes an Integer
        // tag, which this button is never given.
        mLaunchGallery = (ImageButton) findViewById(R.id.ibtGallery);
        mLaunchGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchGallery();
            }
        });

        // Each camera button and checkbox carries its category tag so onClick and onCheckedChanged
        // can switch on it.
        mCameraA = (ImageButton) findViewById(R.id.ibnFood);
        mCameraB = (ImageButton) findViewById(R.id.ibnLove);
        mCameraC = (ImageButton) findViewById(R.id.ibnPerson);
        mCameraD = (ImageButton) findViewById(R.id.ibnFavorite);
        mCameraE = (ImageButton) findViewById(R.id.ibnScene);
        mCameraF = (ImageButton) findViewById(R.id.ibnOther);

        mCameraA.setTag(TAG_A);
        mCameraB.setTag(TAG_B);
        mCameraC.setTag(TAG_C);
        mCameraD.setTag(TAG_D);
        mCameraE.setTag(TAG_E);
        mCameraF.setTag(TAG_F);

        mCameraA.setOnClickListener(this);
        mCameraB.setOnClickListener(this);
        mCameraC.setOnClickListener(this);
        mCameraD.setOnClickListener(this);
        mCameraE.setOnClickListener(this);
        mCameraF.setOnClickListener(this);

        mLockA = (CheckBox) findViewById(R.id.ckFood);
        mLockB = (CheckBox) findViewById(R.id.ckLove);
        mLockC = (CheckBox) findViewById(R.id.ckPerson);
        mLockD = (CheckBox) findViewById(R.id.ckFavorite);
        mLockE = (CheckBox) findViewById(R.id.ckScene);
        mLockF = (CheckBox) findViewById(R.id.ckOther);

        mSp = PreferenceManager.getDefaultSharedPreferences(this);

        // Checked state is restored before the change listener is attached, so restoring runs no
        // lock or unlock work.
        mLockA.setChecked(mSp.getBoolean(KEY_LOCK_A, false));
        mLockB.setChecked(mSp.getBoolean(KEY_LOCK_B, false));
        mLockC.setChecked(mSp.getBoolean(KEY_LOCK_C, false));
        mLockD.setChecked(mSp.getBoolean(KEY_LOCK_D, false));
        mLockE.setChecked(mSp.getBoolean(KEY_LOCK_E, false));
        mLockF.setChecked(mSp.getBoolean(KEY_LOCK_F, false));

        mLockA.setTag(TAG_A);
        mLockB.setTag(TAG_B);
        mLockC.setTag(TAG_C);
        mLockD.setTag(TAG_D);
        mLockE.setTag(TAG_E);
        mLockF.setTag(TAG_F);

        mLockA.setOnCheckedChangeListener(this);
        mLockB.setOnCheckedChangeListener(this);
        mLockC.setOnCheckedChangeListener(this);
        mLockD.setOnCheckedChangeListener(this);
        mLockE.setOnCheckedChangeListener(this);
        mLockF.setOnCheckedChangeListener(this);

        // Restores the pending capture target so a result arriving after recreation still finds
        // its file and folder.
        if (savedInstanceState != null) {
            mFolderNo = savedInstanceState.getInt(KEY_FOLDER);
            mTakePicturePath = savedInstanceState.getString(KEY_PICT_PATH);
        }

        // checkDir reads the checkboxes, so it has to run after their saved state is restored
        // above.
        boolean initOk = checkDir();
        if (!initOk) {
            finish();
        }

        mAdView = (AdView) findViewById(R.id.adView);

        // Loaded once here and shown from onBackPressed; the listener finishes the activity when
        // the ad is opened or closed.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(ACConfig.AD_FIN_UNIT_ID);

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                finish();
            }
        });

        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The camera runs in front of this activity, which may be recreated before the result
        // comes back, so the pending target is saved here.
        outState.putInt(KEY_FOLDER, mFolderNo);
        outState.putString(KEY_PICT_PATH, mTakePicturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg;
        switch (requestCode) {
            case REQ_TAKE_PICTURE:
                // Runs for every result code, before the success check, to drop a second media
                // store row the camera may have written for the same shot.
                checkWPicture(mTakePicturePath);

                if (resultCode == Activity.RESULT_OK
                        && mTakePicturePath != null) {
                    msg = getString(R.string.photo_ok);
                } else {
                    msg = getString(R.string.photo_error);
                }

                // The lock of the folder the shot went into decides whether the file is scanned;
                // unLocked stays false if mFolderNo matches no tag.
                boolean unLocked = false;
                switch (mFolderNo) {
                    case TAG_A:
                        unLocked = !mLockA.isChecked();
                        break;

                    case TAG_B:
                        unLocked = !mLockB.isChecked();
                        break;

                    case TAG_C:
                        unLocked = !mLockC.isChecked();
                        break;

                    case TAG_D:
                        unLocked = !mLockD.isChecked();
                        break;

                    case TAG_E:
                        unLocked = !mLockE.isChecked();
                        break;

                    case TAG_F:
                        unLocked = !mLockF.isChecked();
                        break;
                }

                // Only unlocked folders get the new picture scanned; a locked folder's picture is
                // not scanned here, in line with folderLock removing existing rows.
                if (unLocked) {
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{mTakePicturePath},
                            new String[]{"image/jpeg"}, null);
                }

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                        .show();

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends a screen view named after this class to the app tracker every time the activity
        // starts.
        Tracker t = ((AcApp) getApplication())
                .getTracker(AcApp.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName(getClass().getSimpleName());
        t.send(new HitBuilders.AppViewBuilder().build());

        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: resumed after the superclass resume, paused
        // before the superclass pause, destroyed before the superclass destroy.
        if (mAdView != null) mAdView.resume();
    }


    @Override
    protected void onPause() {
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial replaces normal back handling; its listener then finishes the
        // activity. Without a loaded ad, back behaves as usual.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Makes sure the app directory and all six category folders exist, stopping at the first that
     * fails. An existing folder is accepted as is; a newly made one is also passed to
     * MediaUtils326.setNoMedia with the negation of its lock checkbox, and a false return counts
     * as failure. Example: if the C folder is missing and mkdir fails, D to F are not tried and
     * the result is false.
     */
    private boolean checkDir() {
        boolean result = false;
        File appDir = new File(mAppPath);

        // mkdirs creates any missing parents; the category folders below need only mkdir because
        // the app directory exists once this passes.
        if (appDir.exists() || appDir.mkdirs()) {
            // App folder ok

            File aDir = new File(mAPath);
            if (aDir.exists()
                    || (aDir.mkdir() && MediaUtils326.setNoMedia(mAPath,
                    !mLockA.isChecked()))) {
                // a folder ok

                File bDir = new File(mBPath);
                if (bDir.exists()
                        || (bDir.mkdir() && MediaUtils326.setNoMedia(mBPath,
                        !mLockB.isChecked()))) {
                    // b folder ok

                    File cDir = new File(mCPath);
                    if (cDir.exists()
                            || (cDir.mkdir() && MediaUtils326.setNoMedia(
                            mCPath, !mLockC.isChecked()))) {
                        // c folder ok

                        File dDir = new File(mDPath);
                        if (dDir.exists()
                                || (dDir.mkdir() && MediaUtils326.setNoMedia(
                                mDPath, !mLockD.isChecked()))) {
                            // d folder ok

                            File eDir = new File(mEPath);
                            if (eDir.exists()
                                    || (eDir.mkdir() && MediaUtils326
                                    .setNoMedia(mEPath, !mLockE.isChecked()))) {
                                // e folder ok

                                File fDir = new File(mFPath);
                                if (fDir.exists()
                                        || (fDir.mkdir() && MediaUtils326
                                        .setNoMedia(mFPath, !mLockF
                                                .isChecked()))) {
                                    // f folder ok

                                    result = true;
                                }

                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps the toggled checkbox's tag to its folder path, folder name and preference key, then
     * runs folderLock or folderUnLock. The new flag is stored only when that work returns true; on
     * failure the stored flag keeps its old value. Unknown tags return without any work.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkButton, boolean isChecked) {

        final int folderNo = (Integer) checkButton.getTag();
        String path;
        String folderName;
        String pfKey;

        switch (folderNo) {
            case TAG_A:
                path = mAPath;
                folderName = ACConfig.A_DIR;
                pfKey = KEY_LOCK_A;
                break;

            case TAG_B:
                path = mBPath;
                folderName = ACConfig.B_DIR;
                pfKey = KEY_LOCK_B;
                break;
            case TAG_C:
                path = mCPath;
                folderName = ACConfig.C_DIR;
                pfKey = KEY_LOCK_C;
                break;
            case TAG_D:
                path = mDPath;
                folderName = ACConfig.D_DIR;
                pfKey = KEY_LOCK_D;
                break;
            case TAG_E:
                path = mEPath;
                folderName = ACConfig.E_DIR;
                pfKey = KEY_LOCK_E;
                break;
            case TAG_F:
                path = mFPath;
                folderName = ACConfig.F_DIR;
                pfKey = KEY_LOCK_F;
                break;

            default:
                return;
        }

        // Both branches store isChecked itself, so after success the stored flag matches the
        // checkbox.
        if (isChecked) {
            // Lock
            boolean result = folderLock(path, folderName);
            if (result) {
                SharedPreferences.Editor ep = mSp.edit();
                ep.putBoolean(pfKey, isChecked);
                // commit writes synchronously, so the flag is stored before the handler returns.
                ep.commit();
            }
        } else {
            // unLock
            boolean result = folderUnLock(path);
            if (result) {
                SharedPreferences.Editor ep = mSp.edit();
                ep.putBoolean(pfKey, isChecked);
                ep.commit();
            }
        }

    }

    /**
     * Removes every file of the folder from the media store. The paths are listed first, then
     * MediaUtils326.setNoMedia is called with false; only if it returns true is the folder renamed
     * to a dot-prefixed name, each listed path deleted from the media store by its DATA column,
     * and the folder renamed back. Any false step ends the work and is returned. A folder whose
     * listing is null or empty only gets the setNoMedia call.
     */
    private boolean folderLock(String path, String folderName) {
        boolean ck = true;
        File dir = new File(path);
        File[] files = dir.listFiles();

        if (files == null || files.length <= 0) {
            // Empty
            ck = MediaUtils326.setNoMedia(path, false);
        } else {
            // Find files
            int max = files.length;
            // Paths are captured before the rename: the deletions match these original paths, and
            // listing the folder under its old name afterwards would find nothing.
            String[] paths = new String[max];

            for (int i = 0; i < max; i++) {
                paths[i] = files[i].getPath();
            }

            ck = MediaUtils326.setNoMedia(path, false);
            if (ck) {
                // Rename the folder temporarily while its entries are removed from the media store
                String tmpPath = path.replace(folderName, "." + folderName);
                File tmpDir = new File(tmpPath);

                ck = dir.renameTo(tmpDir);
                if (ck) {
                    ContentResolver cr = getApplicationContext()
                            .getContentResolver();
                    for (String delPath : paths) {
                        Log.d("DEL PATH", delPath);

                        // Each delete matches rows whose DATA equals the original file path; a
                        // file without a row deletes nothing.
                        cr.delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.ImageColumns.DATA + "=?",
                                new String[]{delPath});
                    }

                    // Renaming back decides the return value, so true means the folder is at its
                    // original path again.
                    ck = tmpDir.renameTo(dir);
                }
            }
        }
        return ck;
    }

    /**
     * Lists the folder's files, calls MediaUtils326.setNoMedia with true, and only if that returns
     * true asks the media scanner to scan each listed path. A folder whose listing is null or
     * empty returns true at once with no setNoMedia call, so unlocking it always reports success.
     */
    private boolean folderUnLock(String path) {
        boolean ck = true;

        File dir = new File(path);
        File[] files = dir.listFiles();

        if (files == null || files.length == 0) {
            return ck;
        }

        int max = files.length;
        String[] paths = new String[max];

        for (int i = 0; i < max; i++) {
            paths[i] = files[i].getPath();
        }

        ck = MediaUtils326.setNoMedia(path, true);

        if (ck) {
            // Null MIME types let the scanner infer each type from the file name; no completion
            // callback is used.
            MediaScannerConnection.scanFile(getApplicationContext(), paths,
                    null, null);
        }

        return ck;
    }

    /**
     * Records the tag in mFolderNo, picks that folder, names a file inside it with
     * MediaUtils326.getDefaultPictureFileName, stores the path in mTakePicturePath and asks the
     * camera to write there through EXTRA_OUTPUT. Both fields must be set before
     * startActivityForResult because onActivityResult reads them.
     */
    @Override
    public void onClick(View v) {

        mFolderNo = (Integer) v.getTag();
        String path;

        switch (mFolderNo) {
            case TAG_A:
                path = mAPath;
                break;

            case TAG_B:
                path = mBPath;
                break;

            case TAG_C:
                path = mCPath;
                break;
            case TAG_D:
                path = mDPath;
                break;
            case TAG_E:
                path = mEPath;
                break;
            case TAG_F:
                path = mFPath;
                break;
            default:
                return;
        }

        Uri takePictureUri = Uri.fromFile(new File(path, MediaUtils326
                .getDefaultPictureFileName()));

        // The path from this file URI is what checkWPicture compares against media store DATA
        // values.
        mTakePicturePath = takePictureUri.getPath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
        startActivityForResult(intent, REQ_TAKE_PICTURE);

    }

    // Removes a duplicate media store entry that some camera apps create for the captured picture
    private void checkWPicture(String path) {

        Log.d("PATH", path);
        // 0 stands for no match; a row is deleted only when a positive id was found.
        long delId = 0;
        File takefile = new File(path);
        // Nothing is queried if the camera did not write the file.
        if (takefile.exists()) {
            long date = takefile.lastModified();
            long size = takefile.length();

            Log.d("Date", date);
            Log.d("Size", size);

            ContentResolver cr = getApplicationContext().getContentResolver();
            // All images, newest DATE_TAKEN first; at most the two newest rows are examined.
            Cursor c = cr
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA,
                                    MediaStore.Images.Media.DATE_TAKEN,
                                    MediaStore.Images.Media.SIZE}, null, null,
                            MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

            if (c.moveToFirst()) {
                long id1 = c.getLong(0);
                String path1 = c.getString(1);
                long date1 = c.getLong(2);
                long size1 = c.getLong(3);

                Log.d("PATH1", path1);
                Log.d("Date1", date1);
                Log.d("Size1", size1);

                // A row counts as a duplicate when its path differs from the target, its
                // DATE_TAKEN lies within 5000 ms of the file's modification time and its size is
                // equal. Example: file modified at 1000000 ms with 250000 bytes, row at 1003000 ms
                // with 250000 bytes and another path: 3000 < 5000, so that row is chosen. The
                // second row is examined only when the first does not match.
                if (!path.equals(path1) && (Math.abs(date1 - date) < 5000)
                        && size == size1) {
                    delId = id1;
                } else {
                    if (c.moveToNext()) {
                        long id2 = c.getLong(0);
                        String path2 = c.getString(1);
                        long date2 = c.getLong(2);
                        long size2 = c.getLong(3);

                        Log.d("PATH2", path2);
                        Log.d("Date2", date2);
                        Log.d("Size2", size2);

                        if (!path.equals(path2)
                                && (Math.abs(date2 - date) < 5000)
                                && size == size2) {
                            delId = id2;
                        }
                    }

                }

                if (delId > 0) {
                    // Deletes just the matched row, addressed by appending its id to the images
                    // URI.
                    Uri uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, delId);
                    Log.d("URI", uri.toString());
                    cr.delete(uri, null, null);
                }

            }
            c.close();
        }
    }

    // Tries known gallery apps in turn, falling back to a generic image view intent
    private void launchGallery() {

        // Each attempt names an explicit activity; startActivity throws when that activity is not
        // installed, which moves on to the next name.
        try {
            Intent intent = new Intent();
            intent.setClassName("com.google.android.gallery3d",
                    "com.android.gallery3d.app.Gallery");
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.android.gallery3d",
                        "com.android.gallery3d.app.Gallery");
                startActivity(intent);

            } catch (Exception e1) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.sec.android.gallery3d",
                            "com.sec.android.gallery3d.app.Gallery");
                    startActivity(intent);
                } catch (Exception e2) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.sonyericsson.album",
                                "com.sonyericsson.album.MainActivity");
                        startActivity(intent);
                    } catch (Exception e3) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.cooliris.media",
                                    "com.cooliris.media.Gallery");
                            startActivity(intent);
                        } catch (Exception e4) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.htc.album",
                                        "com.htc.album.AlbumMain.ActivityMainDropList");
                                startActivity(intent);

                            } catch (Exception e5) {
                                // The same package is tried with further activity names before the
                                // generic fallback.
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.htc.album",
                                            "com.htc.album.AlbumMain.ActivityMainCarousel");
                                    startActivity(intent);
                                } catch (Exception e6) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName("com.htc.album",
                                                "com.htc.album.AlbumTabSwitchActivity");
                                        startActivity(intent);
                                    } catch (Exception e7) {
                                        // Last resort is a plain view intent on the external
                                        // images URI; it has no catch, so a failure here reaches
                                        // the caller.
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW);
                                        intent.setData(Uri
                                                .parse("content://media/external/images/media"));
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
