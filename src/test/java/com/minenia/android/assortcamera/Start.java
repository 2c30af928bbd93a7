/*
 * The start: runs MainActivity in Robolectric, the app's host here, with the stand-in media
 * provider, prints the views on the screen and saves a picture of it under target/.
 * Run with: mvn -q test -Dtest=Start -Dmaven.test.redirectTestOutputToFile=false
 */
package com.minenia.android.assortcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Native graphics mode makes draw() paint real pixels into the bitmap, which the screenshot below
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // setup() takes the activity through create, start, resume and making it visible, so the
        // decor view is measured and laid out before it is printed or drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");

        // createBitmap throws on a zero width or height, so this relies on the layout done by
        // setup() above.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, which is the project root when run
        // through Maven; target/ must already exist or the stream fails to open.
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved at " + png);

        // File.list() returns null when the folder does not exist, which then prints as "null"
        // rather than an empty list.
        File app = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), ACConfig.APP_DIR);
        System.out.println(app + " holds " + Arrays.toString(app.list()));
    }

    /**
     * Prints one line per view, depth first: class name, then the id's entry name, quoted text and
     * checked state where they apply, then width x height, with each level of nesting indented two
     * more spaces.
     */
    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Only views with an id are looked up, because NO_ID has no resource entry and the lookup
        // would throw.
        if (v.getId() != View.NO_ID) line.append(" ").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append("\"");
        if (v instanceof CompoundButton) line.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
        System.out.println(line.append(" ").append(v.getWidth()).append("x").append(v.getHeight()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
