/*
 * Tests MediaUtils326 against real files and a MediaProvider registered with Robolectric. It
 * covers names and paths, media store rows, loading JPEGs scaled and turned to fit a view, decode
 * options per retry level, crop, fit and save. It also covers EXIF orientation, GPS, dates,
 * copying and privacy clearing, plus .nomedia handling, file copy and screen sizes. Native
 * graphics mode makes bitmaps real so pixel colours can be read. Test pictures come from jpeg(),
 * whose left half is red and right half blue, so red() at a point shows which way a picture was
 * turned.
 */
package com.evrofen.lib.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.database.Cursor;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaUtilsTest {
    private Context context;
    private ContentResolver cr;
    private File dir;

    @Before
    public void setUp() {
        // Registers MediaProvider under the authority "media" so MediaStore inserts and queries
        // reach a working provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        context = RuntimeEnvironment.getApplication();
        cr = context.getContentResolver();
        // All test files are written under the app's external files directory.
        dir = context.getExternalFilesDir(null);
    }

    /** A JPEG whose left half is red and right half blue, with an EXIF orientation unless 0. */
    private String jpeg(String name, int w, int h, int orientation) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole picture starts blue; the red left half is drawn over it below.
        bmp.eraseColor(Color.BLUE);
        new Canvas(bmp).clipRect(0, 0, w / 2, h);
        Bitmap left = Bitmap.createBitmap(w / 2, h, Bitmap.Config.ARGB_8888);
        left.eraseColor(Color.RED);
        new Canvas(bmp).drawBitmap(left, 0, 0, null);
        String path = new File(dir, name).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Orientation 0 writes no tag at all, so orientation() then reads its default of 0.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return path;
    }

    private static boolean red(Bitmap b, int x, int y) {
        // JPEG compression shifts colours, so a pixel counts as red when red is above 200 and blue
        // below 60 rather than by exact match.
        int c = b.getPixel(x, y);
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static int orientation(String path) throws Exception {
        // Raw EXIF orientation code, 0 when the tag is missing.
        return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }

    @Test
    public void namesPathsAndTypes() {
        // Default names carry date, time and milliseconds, with jpg as the default extension.
        assertTrue(MediaUtils326.getDefaultPictureFileName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertTrue(MediaUtils326.getDefaultPictureFileName("png").matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.png"));
        assertTrue(MediaUtils326.getDefaultDirName().matches("DIR_\\d{8}_\\d{6}_\\d{3}"));
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertEquals(new File(dcim, "a.jpg").getPath(), MediaUtils326.getPublicCameraFileUri("a.jpg").getPath());
        // A null name falls back to a default IMG_ name inside DCIM.
        assertTrue(MediaUtils326.getPublicCameraFileUri(null).getPath().startsWith(dcim.getPath() + "/IMG_"));
        assertEquals(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "b.jpg").getPath(),
                MediaUtils326.getExtAppPictFileUri(context, "b.jpg").getPath());

        assertEquals("a.jpg", MediaUtils326.getFileName("/sdcard/DCIM/a.jpg"));
        // A name with no directory part gives null.
        assertNull(MediaUtils326.getFileName("a.jpg"));
        assertEquals("/sdcard/DCIM", MediaUtils326.getDirPath("/sdcard/DCIM/a.jpg", false));
        assertEquals("/sdcard/DCIM/", MediaUtils326.getDirPath("/sdcard/DCIM/a.jpg", true));
        // The query string is dropped and the extension's case is kept.
        assertEquals("JPG", MediaUtils326.getSuffix("http://h/img.JPG?w=1&h=2"));
        // A directory has no suffix.
        assertNull(MediaUtils326.getSuffix(dir));
        assertEquals("png", MediaUtils326.getSuffix(new File("/x/y.png")));
        assertEquals("gif", MediaUtils326.getSuffix(context, Uri.fromFile(new File("/x/y.gif"))));
        assertEquals("/a/b.png", MediaUtils326.changePathExtention("/a/b.jpg", "png"));
        // A path with no extension gives null instead of appending one.
        assertNull(MediaUtils326.changePathExtention("/a/b", "png"));
        // The extension is matched without regard to case, so .JPG gives image/jpeg.
        assertEquals("image/jpeg", MediaUtils326.getMimeType("/a/b.JPG"));

        assertTrue(MediaUtils326.checkJpeg("a.JPEG") && MediaUtils326.checkJpeg("a.jpg"));
        // A null name is answered false rather than throwing.
        assertFalse(MediaUtils326.checkJpeg("a.png") || MediaUtils326.checkJpeg(null));
        assertTrue(MediaUtils326.checkPng("a.PNG") && MediaUtils326.checkGif("a.gif"));
        assertTrue(MediaUtils326.checkJpegOrPng("a.png") && !MediaUtils326.checkJpegOrPng("a.gif"));
        // Net images include gif but not bmp.
        assertTrue(MediaUtils326.checkNetImg("a.gif") && !MediaUtils326.checkNetImg("a.bmp"));
    }

    @Test
    public void mediaStoreRows() throws Exception {
        // An 8x8 JPEG tagged ROTATE_90, so its media row gets orientation 90.
        String path = jpeg("row.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_90);
        Uri uri = MediaUtils326.addImageToMediaProvider(cr, path);
        assertEquals(uri, MediaUtils326.pathToContentUri(context, path));
        assertEquals(uri, MediaUtils326.fileUriToContentUri(context, Uri.fromFile(new File(path))));
        // A content Uri maps to itself, and an http Uri to null.
        assertEquals(uri, MediaUtils326.fileUriToContentUri(context, uri));
        assertNull(MediaUtils326.fileUriToContentUri(context, Uri.parse("http://h/a.jpg")));
        assertEquals(path, MediaUtils326.UriToPath(context, uri));
        assertEquals(90, MediaUtils326.getMediaOrientation(context, uri));

        // Turns add modulo 360: 90 plus 270 is 0, 0 minus 90 is 270, and 270 plus 360 stays 270.
        MediaUtils326.addRotateMediaProvider(context, uri, 270);
        assertEquals(0, MediaUtils326.getMediaOrientation(context, uri));
        MediaUtils326.addRotateMediaProvider(context, uri, -90);
        assertEquals(270, MediaUtils326.getMediaOrientation(context, uri));
        MediaUtils326.addRotateMediaProvider(context, uri, 360);
        assertEquals(270, MediaUtils326.getMediaOrientation(context, uri));

        // Deleting removes both the file and the row, so a second delete finds nothing and returns
        // false.
        assertTrue(MediaUtils326.deleteFileWithMediaProvider(context, uri));
        assertFalse(new File(path).exists());
        assertNull(MediaUtils326.pathToContentUri(context, path));
        assertFalse(MediaUtils326.deleteFileWithMediaProvider(context, uri));

        String other = jpeg("other.jpg", 8, 8, 0);
        Location location = new Location("gps");
        location.setLatitude(35.5);
        location.setLongitude(139.75);
        // Full overload with title, date taken, orientation, location, width and height; the query
        // below reads each back from the new row.
        Uri row = MediaUtils326.addImageToMediaProvider(cr, other, "title", 1234L, 180, location, 8, 6);
        try (Cursor c = cr.query(row, new String[]{"title", "_display_name", "mime_type", "datetaken",
                "orientation", "latitude", "longitude", "width", "height"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("title", c.getString(0));
            assertEquals("other.jpg", c.getString(1));
            assertEquals("image/jpeg", c.getString(2));
            assertEquals(1234L, c.getLong(3));
            assertEquals(180, c.getInt(4));
            assertEquals(35.5, c.getDouble(5), 0);
            assertEquals(139.75, c.getDouble(6), 0);
            assertEquals(8, c.getInt(7));
            assertEquals(6, c.getInt(8));
        }
        // The path overload removes the file and its row too.
        assertTrue(MediaUtils326.deleteFileWithMediaProvider(context, other));
        assertFalse(new File(other).exists());
        assertNull(MediaUtils326.pathToContentUri(context, other));
    }

    @Test
    public void loadingToFitAView() throws Exception {
        // 40x20 landscape picture with no orientation tag.
        String path = jpeg("wide.jpg", 40, 20, 0);
        BitmapFactory.Options bounds = MediaUtils326.preCheckImage(path);
        assertEquals(40, bounds.outWidth);
        assertEquals(20, bounds.outHeight);
        // The row says 90 degrees, but preCheckImage by Uri still reports the stored height of 20,
        // not a turned size.
        Uri uri = MediaUtils326.addImageToMediaProvider(cr, path, null, 0, 90, null, 0, 0);
        assertEquals(20, MediaUtils326.preCheckImage(context, uri).outHeight);

        BitmapFactory.Options big = new BitmapFactory.Options();
        big.outWidth = 4000;
        big.outHeight = 3000;
        // From a 4000x3000 bound, a target of 500 gives sample size 4 and 3000 gives 1.
        assertEquals(4, MediaUtils326.bmpLoadScale(big, 500));
        assertEquals(1, MediaUtils326.bmpLoadScale(big, 3000));
        Bitmap smart = MediaUtils326.SmartLoadBitmap(path, 5);
        // A limit of 5 brings the 40-wide picture back 20 wide, half its size.
        assertEquals(20, smart.getWidth());

        // Inside fit keeps the 2:1 ratio: 40x20 into 10x10 gives 10x5.
        Bitmap inside = MediaUtils326.fitLoadBitmap(path, 10, 10);
        assertEquals("10x5", inside.getWidth() + "x" + inside.getHeight());
        // Outside fit covers the box instead: 20x10.
        Bitmap outside = MediaUtils326.fitLoadBitmap(path, 10, 10, MediaUtils326.TYPE_OUTSIDE, true, false);
        assertEquals("20x10", outside.getWidth() + "x" + outside.getHeight());
        // FITXY stretches to exactly 10x10, and the extra true flag makes the result mutable.
        Bitmap fitxy = MediaUtils326.fitLoadBitmap(path, 10, 10, MediaUtils326.TYPE_FITXY, true, false, true);
        assertEquals("10x10", fitxy.getWidth() + "x" + fitxy.getHeight());
        assertTrue(fitxy.isMutable());
        // A box larger than the picture does not enlarge it; it stays 40x20.
        Bitmap small = MediaUtils326.fitLoadBitmap(path, 400, 400);
        assertEquals("40x20", small.getWidth() + "x" + small.getHeight());

        // A portrait view turns a landscape picture a quarter clockwise: its left half goes on top.
        Bitmap turned = MediaUtils326.fitLoadBitmap(path, 10, 20);
        // Once turned to 20x40 the picture fits the 10x20 box exactly.
        assertEquals("10x20", turned.getWidth() + "x" + turned.getHeight());
        assertTrue(red(turned, 5, 3) && !red(turned, 5, 16));
        // With the turn flag false the landscape picture stays landscape and fits inside 10x20 as
        // 10x5.
        Bitmap kept = MediaUtils326.fitLoadBitmap(path, 10, 20, MediaUtils326.TYPE_INSIDE, false, false);
        assertEquals("10x5", kept.getWidth() + "x" + kept.getHeight());

        // The media store's orientation of 90 turns it; with no view size the long side is kept.
        Bitmap stored = MediaUtils326.fitLoadBitmap(context, uri, 0, 0);
        // Turned to 20x40; red near the top at (10,5) and blue near the bottom at (10,35).
        assertEquals("20x40", stored.getWidth() + "x" + stored.getHeight());
        assertTrue(red(stored, 10, 5) && !red(stored, 10, 35));
    }

    @Test
    public void exifOrientationTurnsTheLoadedPicture() throws Exception {
        Bitmap b = MediaUtils326.fitLoadBitmap(jpeg("r270.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_270), 0, 0);
        // EXIF 270 turns 40x20 into 20x40 with red at the bottom, the opposite of a 90 turn.
        assertEquals("20x40", b.getWidth() + "x" + b.getHeight());
        assertTrue(red(b, 10, 35) && !red(b, 10, 5));
        b = MediaUtils326.fitLoadBitmap(jpeg("r180.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_180), 0, 0);
        // 180 keeps the size and moves red to the right.
        assertEquals("40x20", b.getWidth() + "x" + b.getHeight());
        assertTrue(red(b, 35, 10) && !red(b, 5, 10));
        // Both turns: EXIF 90 and the fit to a landscape view cancel the axes out again.
        b = MediaUtils326.fitLoadBitmap(jpeg("r90.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_90), 40, 20);
        // Same size as stored, with red on the right as after a half turn.
        assertEquals("40x20", b.getWidth() + "x" + b.getHeight());
        assertTrue(red(b, 35, 10) && !red(b, 5, 10));
    }

    @Test
    public void decodeOptionsByRetryLevel() {
        // Level 0 gives ARGB_8888 and sample size 4 for 4000x3000 into 1000x750; level 1 switches
        // to RGB_565 with the same sample.
        BitmapFactory.Options o = MediaUtils326.getOptions(4000, 3000, 1000, 750, false, 0);
        assertEquals(4, o.inSampleSize);
        assertEquals(Bitmap.Config.ARGB_8888, o.inPreferredConfig);
        o = MediaUtils326.getOptions(4000, 3000, 1000, 750, false, 1);
        assertEquals(Bitmap.Config.RGB_565, o.inPreferredConfig);
        assertEquals(4, o.inSampleSize);
        // Level 3 drops to ARGB_4444 and raises the sample from 4 to 16, and the extra true flag
        // sets inMutable.
        o = MediaUtils326.getOptions(4000, 3000, 1000, 750, true, true, 3);
        assertEquals(Bitmap.Config.ARGB_4444, o.inPreferredConfig);
        assertEquals(16, o.inSampleSize);
        assertTrue(o.inMutable);
        // A 10x10 source for a 100x100 target keeps sample size 1.
        assertEquals(1, MediaUtils326.getOptions(10, 10, 100, 100, false, true, 0).inSampleSize);
    }

    @Test
    public void transformsAndSaving() throws Exception {
        Bitmap src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(src);
        android.graphics.Paint red = new android.graphics.Paint();
        red.setColor(Color.RED);
        // Red bars 50 pixels wide at both ends of a 400x300 green bitmap.
        canvas.drawRect(0, 0, 50, 300, red);
        canvas.drawRect(350, 0, 400, 300, red);
        // A square crop takes the centre: the pixels at both edges are green, so the red bars were
        // cut away.
        Bitmap crop = MediaUtils326.cropBitmap(src, 100, 100);
        assertEquals("100x100", crop.getWidth() + "x" + crop.getHeight());
        assertEquals(Color.GREEN, crop.getPixel(0, 50));
        assertEquals(Color.GREEN, crop.getPixel(99, 50));
        Bitmap tall = MediaUtils326.cropBitmap(src, 30, 90);
        assertEquals("30x90", tall.getWidth() + "x" + tall.getHeight());
        // A zero width gives null.
        assertNull(MediaUtils326.cropBitmap(src, 0, 10));

        // With the last flag true, the 400x300 source is turned to 300x400 before the fit, so the
        // 30x40 result has red along its top row.
        Bitmap fit = MediaUtils326.fitBitmap(src, 30, 40, MediaUtils326.TYPE_INSIDE, true);
        assertEquals("30x40", fit.getWidth() + "x" + fit.getHeight());
        assertEquals(Color.RED, fit.getPixel(15, 1));
        // Outside fit without turning covers 200x100 at the source's 4:3 ratio, giving 200x150.
        fit = MediaUtils326.fitBitmap(src, 200, 100, MediaUtils326.TYPE_OUTSIDE, false);
        assertEquals("200x150", fit.getWidth() + "x" + fit.getHeight());

        String png = new File(dir, "a.png").getPath();
        String jpg = new File(dir, "a.jpg").getPath();
        String mixed = new File(dir, "b.Png").getPath();
        // The first byte identifies the format: 0x89 begins a PNG, 0xFF a JPEG.
        assertTrue(MediaUtils326.saveBmpToPath(src, png));
        assertTrue(MediaUtils326.saveBmpToPath(src, jpg, 150));
        // b.Png saved with a quality is written as JPEG, as its first byte shows; a quality of 150
        // is also accepted.
        assertTrue(MediaUtils326.saveBmpToPath(src, mixed, 50));
        assertEquals((byte) 0x89, Files.readAllBytes(new File(png).toPath())[0]);
        assertEquals((byte) 0xFF, Files.readAllBytes(new File(jpg).toPath())[0]);
        assertEquals((byte) 0xFF, Files.readAllBytes(new File(mixed).toPath())[0]);
        String bare = Files.createTempDirectory("bmp").resolve("c").toString();
        // A path with no extension is written as JPEG.
        assertTrue(MediaUtils326.saveBmpToPath(src, bare));
        assertEquals((byte) 0xFF, Files.readAllBytes(new File(bare).toPath())[0]);
        // A null bitmap or a missing parent directory returns false rather than throwing.
        assertFalse(MediaUtils326.saveBmpToPath(null, jpg));
        assertFalse(MediaUtils326.saveBmpToPath(src, new File(dir, "no/such/c.jpg").getPath()));
    }

    @Test
    public void exifRotationChecks() throws Exception {
        // Only the rotate tags give degrees; TRANSPOSE gives 0.
        assertEquals(0, MediaUtils326.getExifOrientation(jpeg("n.jpg", 8, 8, 0)));
        assertEquals(270, MediaUtils326.getExifOrientation(jpeg("e.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_270)));
        assertEquals(0, MediaUtils326.getExifOrientation(jpeg("m.jpg", 8, 8, ExifInterface.ORIENTATION_TRANSPOSE)));

        // Each orientation's matrix sends the stored points (1,0) and (0,2) where they are shown.
        Object[][] cases = {
                {ExifInterface.ORIENTATION_ROTATE_90, true, new float[]{0, 1, -2, 0}},
                {ExifInterface.ORIENTATION_ROTATE_270, true, new float[]{0, -1, 2, 0}},
                {ExifInterface.ORIENTATION_TRANSPOSE, true, new float[]{0, 1, 2, 0}},
                {ExifInterface.ORIENTATION_TRANSVERSE, true, new float[]{0, -1, -2, 0}},
                {ExifInterface.ORIENTATION_ROTATE_180, false, new float[]{-1, 0, 0, -2}},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, false, new float[]{-1, 0, 0, 2}},
                {ExifInterface.ORIENTATION_FLIP_VERTICAL, false, new float[]{1, 0, 0, -2}},
        };
        for (Object[] c : cases) {
            Matrix m = new Matrix();
            String path = jpeg("o" + c[0] + ".jpg", 8, 8, (Integer) c[0]);
            // The flag is true for exactly the orientations that swap width and height: 90, 270,
            // TRANSPOSE and TRANSVERSE.
            assertEquals(c[0].toString(), c[1], MediaUtils326.exifRotateCheck(path, m));
            float[] pts = {1, 0, 0, 2};
            m.mapPoints(pts);
            // Rounding through int clears float error and any negative zero, so the exact compare
            // can pass.
            for (int i = 0; i < 4; i++) pts[i] = Math.round(pts[i]) + 0f;
            assertArrayEquals(c[0].toString(), (float[]) c[2], pts, 0);
            // The ExifInterface overload accepts a null matrix and returns the same flag.
            assertEquals(c[1], MediaUtils326.exifRotateCheck(new ExifInterface(path), null));
        }
        // A missing file gives false.
        assertFalse(MediaUtils326.exifRotateCheck(new File(dir, "none.jpg").getPath(), new Matrix()));
    }

    @Test
    public void exifAddRotateMapsEveryOrientation() throws Exception {
        // Each row is start orientation, degrees added, expected orientation; angles wrap modulo
        // 360 and flips combine with the turn, e.g. FLIP_HORIZONTAL plus 90 gives TRANSVERSE.
        int[][] cases = {
                {ExifInterface.ORIENTATION_NORMAL, 90, ExifInterface.ORIENTATION_ROTATE_90},
                {ExifInterface.ORIENTATION_UNDEFINED, -90, ExifInterface.ORIENTATION_ROTATE_270},
                {ExifInterface.ORIENTATION_ROTATE_90, 270, ExifInterface.ORIENTATION_NORMAL},
                {ExifInterface.ORIENTATION_ROTATE_180, 450, ExifInterface.ORIENTATION_ROTATE_270},
                {ExifInterface.ORIENTATION_ROTATE_270, 180, ExifInterface.ORIENTATION_ROTATE_90},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 90, ExifInterface.ORIENTATION_TRANSVERSE},
                {ExifInterface.ORIENTATION_FLIP_VERTICAL, -270, ExifInterface.ORIENTATION_TRANSPOSE},
                {ExifInterface.ORIENTATION_TRANSPOSE, 180, ExifInterface.ORIENTATION_TRANSVERSE},
                {ExifInterface.ORIENTATION_TRANSVERSE, 270, ExifInterface.ORIENTATION_FLIP_HORIZONTAL},
                {ExifInterface.ORIENTATION_ROTATE_90, 360, ExifInterface.ORIENTATION_ROTATE_90},
        };
        for (int[] c : cases) {
            // The same file name is rewritten for each row, so cases do not leak into each other.
            String path = jpeg("add.jpg", 8, 8, c[0]);
            assertTrue(MediaUtils326.exifAddRotate(path, c[1]));
            assertEquals(c[0] + "+" + c[1], c[2], orientation(path));
        }
        String path = jpeg("odd.jpg", 8, 8, ExifInterface.ORIENTATION_NORMAL);
        // 45 degrees is refused and the file keeps NORMAL; a .png path is refused as well.
        assertFalse(MediaUtils326.exifAddRotate(path, 45));
        assertFalse(MediaUtils326.exifAddRotate(new File(dir, "a.png").getPath(), 90));
        assertEquals(ExifInterface.ORIENTATION_NORMAL, orientation(path));
    }

    @Test
    public void exifPlacesDatesCopyAndPrivacy() throws Exception {
        String path = jpeg("gps.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_90);
        ExifInterface exif = new ExifInterface(path);
        // 35 degrees 30 minutes north and 139 degrees 45 minutes east, which are 35.5 and 139.75
        // in decimal.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "35/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "139/1,45/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, "2014:07:01");
        exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, "12:34:56");
        exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "100/1");
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2014:07:02 08:09:10");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();

        double[] latlng = new double[2];
        assertTrue(MediaUtils326.exifLatLng(path, latlng));
        assertArrayEquals(new double[]{35.5, 139.75}, latlng, 1e-4);
        // A picture with no GPS tags gives false.
        assertFalse(MediaUtils326.exifLatLng(jpeg("plain.jpg", 8, 8, 0), latlng));
        TimeZone zone = TimeZone.getDefault();
        // GPS date and time are read as UTC: 2014-07-01 12:34:56Z is 1404218096000 whatever the
        // zone. The DATETIME tag is read in the default zone, as the Calendar here shows.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            assertEquals(1404218096000L, MediaUtils326.exifGpsDateTime(path));
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(2014, 6, 2, 8, 9, 10);
            assertEquals(cal.getTimeInMillis(), MediaUtils326.exifTakeDateTime(path, Locale.US));
        } finally {
            TimeZone.setDefault(zone);
        }
        // No GPS stamp, or a null ExifInterface, gives 0.
        assertEquals(0, MediaUtils326.exifGpsDateTime(new ExifInterface(jpeg("plain.jpg", 8, 8, 0))));
        assertEquals(0, MediaUtils326.exifTakeDateTime((ExifInterface) null, Locale.US));

        String copy = jpeg("copy.jpg", 8, 8, ExifInterface.ORIENTATION_ROTATE_180);
        // The target starts at ROTATE_180 but ends NORMAL after the copy, while date, make and GPS
        // tags come over from the source.
        assertTrue(MediaUtils326.copyExif(copy, 30, 20, new ExifInterface(path)));
        ExifInterface copied = new ExifInterface(copy);
        assertEquals(ExifInterface.ORIENTATION_NORMAL, copied.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals("2014:07:02 08:09:10", copied.getAttribute(ExifInterface.TAG_DATETIME));
        assertEquals("Maker", copied.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("E", copied.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));

        // Clearing drops maker, date and GPS tags but keeps the orientation, ROTATE_90 here.
        assertTrue(MediaUtils326.exifPrivacyClear(path));
        ExifInterface cleared = new ExifInterface(path);
        for (String tag : new String[]{ExifInterface.TAG_MAKE, ExifInterface.TAG_DATETIME, ExifInterface.TAG_GPS_LATITUDE,
                ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_ALTITUDE}) {
            assertNull(tag, cleared.getAttribute(tag));
        }
        assertFalse(cleared.getLatLong(new float[2]));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, orientation(path));
        // A missing file gives false.
        assertFalse(MediaUtils326.exifPrivacyClear(new File(dir, "none.jpg").getPath()));
    }

    @Test
    public void noMediaStorageAndCopy() throws Exception {
        String path = dir.getPath();
        // false adds the no-media marker and reports false when it was already there; true removes
        // it, and a second removal still reports true.
        assertTrue(MediaUtils326.setNoMedia(path, false));
        assertTrue(MediaUtils326.checkNoMedia(path));
        assertFalse(MediaUtils326.setNoMedia(path, false));
        assertTrue(MediaUtils326.setNoMedia(path, true));
        assertFalse(MediaUtils326.checkNoMedia(path));
        assertTrue(MediaUtils326.setNoMedia(path, true));
        // createNomedia is true only when it makes the marker, false when it already exists.
        assertTrue(MediaUtils326.createNomedia(dir));
        assertFalse(MediaUtils326.createNomedia(dir));
        // Only a writable mount counts as ready; read-only gives false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(MediaUtils326.readyExStrage());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(MediaUtils326.readyExStrage());

        File src = new File(dir, "src.bin");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        File dst = new File(dir, "new/dir/dst.bin");
        // The missing directories new/dir are created, and a second copy overwrites the target.
        assertTrue(MediaUtils326.FileCopy(src.getPath(), dst.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(dst.toPath()));
        Files.write(src.toPath(), new byte[]{4});
        assertTrue(MediaUtils326.FileCopy(src, dst));
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(dst.toPath()));
        // A missing source or an empty path returns false.
        assertFalse(MediaUtils326.FileCopy(new File(dir, "none"), dst));
        assertFalse(MediaUtils326.FileCopy("", dst.getPath()));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-hdpi")
    public void screenMetrics() {
        // hdpi is density 1.5, so 3 dp is 4.5 px, rounded to 5.
        assertEquals(5, MediaUtils326.dpToPx(context, 3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 320x470 dp at density 1.5 gives 480x705 px.
        assertEquals(new Point(480, 705), MediaUtils326.getLEDSize(activity));
        Point soft = MediaUtils326.getSoftDispSize(activity);
        assertEquals(480, soft.x);
        Rect rect = MediaUtils326.getSoftDispRect(activity);
        // The soft display rect has the same size as getSoftDispSize.
        assertEquals(soft, new Point(rect.width(), rect.height()));
        assertTrue(MediaUtils326.getContentRect(activity).height() > 0);
        // A null activity gives an empty rect and the point 0,0 instead of throwing.
        assertTrue(MediaUtils326.getContentRect(null).isEmpty());
        assertEquals(new Point(0, 0), MediaUtils326.getLEDSize(null));
    }
}
