/*
 * Writes bitmaps as PNG files into the public Pictures directory, creating it when it is missing,
 * and returns whether the file was written. saveView first renders a view into a temporary bitmap
 * and frees that bitmap after saving.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves images as PNG files in the shared Pictures folder. */
public final class ScreenshotUtil {

    /** Draws the laid-out view into a bitmap and saves it; true when the file was written. */
    public static boolean saveView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean saved = saveBitmap(bitmap);
        bitmap.recycle();
        return saved;
    }

    public static boolean saveBitmap(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // Each file is named tfz_ followed by the current time in milliseconds.
        File file = new File(dir, "tfz_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect. The result is whether compress
            // wrote the image, and an IOException from opening or closing the file gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
