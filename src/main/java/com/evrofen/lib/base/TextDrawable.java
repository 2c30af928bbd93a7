/*
 * Draws one line of text as a Drawable, with a Paint configured once in the constructor for
 * colour, size, antialiasing, optional fake bold and shadow, and alignment. The shorter
 * constructors default to opaque white, left alignment, no bold and no shadow. draw() puts the
 * text baseline at the canvas origin and ignores the bounds, so with left alignment the text
 * extends right from x=0 and mostly above y=0, and callers must position the canvas.
 */
package com.evrofen.lib.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
    private final String text;
    private final Paint paint;

    public TextDrawable(String text, float size) {
    	this(text, size, 0xffffffff, false, Paint.Align.LEFT, false, 0);
    }

    public TextDrawable(String text, float size, int color) {
    	this(text, size, color, false, Paint.Align.LEFT, false, 0);
    }
    
    public TextDrawable(String text, float size, int color, boolean bold, Paint.Align align, boolean shadow, int shadowColor) {
        this.text = text;
        
        this.paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        if (bold) paint.setFakeBoldText(true);
        // The shadow has a blur radius of 4 and is offset 1 pixel downward.
        if (shadow) paint.setShadowLayer(4, 0, 1, shadowColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(align);
    }

    @Override
    public void draw(Canvas canvas) {
    	canvas.drawText(text, 0, 0, paint); 
    }

    @Override
    public void setAlpha(int alpha) {
    	paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
