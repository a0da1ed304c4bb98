/*
 * Draws a view's current content into a new ARGB_8888 bitmap of the view's size, through one
 * shared instance that holds no state.
 */
package com.teltanix.thaiastrolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** A picture of a view as it is drawn. */
public class Screenshot {
    private static final Screenshot instance = new Screenshot();

    public static Screenshot getInstance() {
        return instance;
    }

    public Bitmap takeScreenshotForView(View view) {
        // A view not yet laid out is 0 wide or high, which createBitmap rejects; the floor of 1
        // yields a blank 1×1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
