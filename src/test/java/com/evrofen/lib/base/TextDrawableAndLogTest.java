/*
 * Robolectric tests, run with native graphics so text really rasterises, for TextDrawable and for
 * the library's Log.d. Each drawing is read back pixel by pixel and compared by pixel count and
 * bounds. TextDrawable is checked for size, colour, boldness, alignment, shadow and alpha, and
 * Log.d for accepting any object including null.
 */
package com.evrofen.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDrawableAndLogTest {

    /** Draws with the baseline at (100, 50) and returns {pixels, left, right, top, pixels of the colour}. */
    private static int[] draw(TextDrawable d, int color) {
        // A 200 by 80 bitmap moved so the origin sits at (100, 50) leaves room for text on either
        // side of the origin and above the baseline.
        Bitmap b = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.translate(100, 50);
        d.draw(canvas);
        // Starting left at 200, right at -1 and top at 80 lets the first opaque pixel set each
        // bound through min and max.
        int[] r = {0, 200, -1, 80, 0};
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 200; x++) {
                int p = b.getPixel(x, y);
                // Pixels under half alpha count as empty, so antialiased edges do not widen the
                // bounds.
                if (Color.alpha(p) < 128) continue;
                r[0]++;
                r[1] = Math.min(r[1], x);
                r[2] = Math.max(r[2], x);
                r[3] = Math.min(r[3], y);
                // Only RGB is compared, so a blended alpha still counts as the asked-for colour.
                if ((p & 0xFFFFFF) == (color & 0xFFFFFF)) r[4]++;
            }
        }
        return r;
    }

    @Test
    public void drawsTextWithItsSizeColourBoldnessAlignmentAndShadow() {
        int[] plain = draw(new TextDrawable("Hi", 30, Color.RED), Color.RED);
        assertTrue(plain[4] > 50);
        // Left at or past 100 means the default alignment starts at the origin; a top between rows
        // 20 and 50 means glyphs rise above the baseline.
        assertTrue(plain[1] >= 100 && plain[3] >= 20 && plain[3] < 50);
        // The two-argument constructor draws in white.
        assertTrue(draw(new TextDrawable("Hi", 30), Color.WHITE)[4] > 50);
        int[] bigger = draw(new TextDrawable("Hi", 40, Color.RED), Color.RED);
        assertTrue(bigger[3] < plain[3] && bigger[2] > plain[2]);
        int[] bold = draw(new TextDrawable("Hi", 30, Color.RED, true, Paint.Align.LEFT, false, 0), Color.RED);
        assertTrue(bold[0] > plain[0]);
        int[] right = draw(new TextDrawable("Hi", 30, Color.RED, false, Paint.Align.RIGHT, false, 0), Color.RED);
        // RIGHT alignment ends the text at or before x 100, so it extends left of the origin.
        assertTrue(right[2] <= 100 && right[1] < 100);
        // Black pixels only appear through the shadow, so the count against plain proves it drew.
        int[] shadow = draw(new TextDrawable("Hi", 30, Color.RED, false, Paint.Align.LEFT, true, Color.BLACK), Color.BLACK);
        assertTrue(shadow[0] > plain[0]);

        TextDrawable faded = new TextDrawable("Hi", 30, Color.RED);
        // Alpha 0 draws no opaque pixel, and getOpacity still reports TRANSLUCENT.
        faded.setAlpha(0);
        assertEquals(0, draw(faded, Color.RED)[0]);
        assertEquals(PixelFormat.TRANSLUCENT, faded.getOpacity());
    }

    @Test
    public void debugLogTakesAnyObject() {
        com.evrofen.lib.base.Log.d("T", 42);
        // Log.d takes any object; null is written as "Object is null" instead of failing.
        com.evrofen.lib.base.Log.d("T", null);
        assertEquals("[42, Object is null]", ShadowLog.getLogsForTag("T").stream()
                .filter(l -> l.type == Log.DEBUG).map(l -> l.msg).collect(Collectors.toList()).toString());
    }
}
