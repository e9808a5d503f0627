/*
 * startCapture first checks that the decor view is laid out. It then either saves a drawing of
 * that view, or collects the visible SurfaceViews depth-first, adds the window last and requests
 * one PixelCopy per source into its own bitmap. Each result arrives on the main looper and counts
 * down a shared counter. The last result calls compose, which draws the copies that succeeded into
 * one bitmap, saves it and shows a toast through done.
 */
package com.ralrirex.mobile.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures an activity's screen, GL surfaces included, saves it with ScreenshotUtil and toasts
 * tfz_str_screenshot_success. API 26+ copies the window and each SurfaceView with PixelCopy and
 * lays the window (with its holes) over the surfaces; older versions draw the decor view.
 */
public final class ScreenshotRecorder {

    private final Activity activity;

    private ScreenshotRecorder(Activity activity) {
        this.activity = activity;
    }

    /** A recorder for this activity; none is kept, so no activity outlives its screen here. */
    public static ScreenshotRecorder getInstance(Activity activity) {
        return new ScreenshotRecorder(activity);
    }

    public void startCapture() {
        if (activity == null) {
            return; // the game activity is gone
        }
        final View decor = activity.getWindow().getDecorView();
        // A view not yet laid out has zero size, and a bitmap of zero width or height cannot be
        // created.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // PixelCopy exists only from API 26, and drawing the decor view leaves SurfaceView
            // content out of the image.
            done(ScreenshotUtil.saveView(decor));
            return;
        }
        final List<View> sources = new ArrayList<>();
        findSurfaces(decor, sources);
        sources.add(decor); // the window itself, drawn last
        final Bitmap[] parts = new Bitmap[sources.size()];
        // A one-element array lets the listeners decrement a shared count. All results come
        // through the main-looper handler below, so the decrements never overlap. With two
        // surfaces plus the window it starts at 3, and the third result to arrive composes.
        final int[] left = {parts.length};
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < parts.length; i++) {
            final int k = i;
            View source = sources.get(i);
            parts[i] = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            PixelCopy.OnPixelCopyFinishedListener listener = new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int result) {
                    if (result != PixelCopy.SUCCESS) {
                        parts[k] = null;
                    }
                    if (--left[0] == 0) {
                        compose(decor, sources, parts);
                    }
                }
            };
            try {
                if (source instanceof SurfaceView) {
                    PixelCopy.request((SurfaceView) source, parts[i], listener, main);
                } else {
                    PixelCopy.request(activity.getWindow(), parts[i], listener, main);
                }
            } catch (RuntimeException e) { // e.g. no surface yet
                // A request that throws is reported as a failure so the countdown still reaches
                // zero and compose still runs.
                listener.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_INVALID);
            }
        }
    }

    private void compose(View decor, List<View> sources, Bitmap[] parts) {
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        int[] at = new int[2];
        int last = parts.length - 1;
        // Surfaces are drawn first, each at its position in the window; a surface at window
        // position (0, 120) lands at x 0, y 120 in the shot.
        for (int i = 0; i < last; i++) {
            if (parts[i] != null) {
                sources.get(i).getLocationInWindow(at);
                canvas.drawBitmap(parts[i], at[0], at[1], null);
            }
        }
        // The last index is always the window, because startCapture appended it after the
        // surfaces.
        if (parts[last] != null) {
            canvas.drawBitmap(parts[last], 0, 0, null);
        } else {
            decor.draw(canvas); // the window copy failed: draw its views instead
        }
        done(ScreenshotUtil.saveBitmap(shot));
        // Recycled only after saving, because the save reads its pixels.
        shot.recycle();
    }

    private void done(boolean saved) {
        if (saved) {
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_screenshot_success")));
        }
    }

    private static void findSurfaces(View view, List<View> out) {
        // Hidden or zero-size SurfaceViews are skipped, which also keeps every part bitmap at a
        // non-zero size; only ViewGroups are searched further.
        if (view instanceof SurfaceView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSurfaces(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
