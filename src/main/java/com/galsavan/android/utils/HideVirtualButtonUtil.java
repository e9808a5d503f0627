/*
 * Puts an Activity's window into immersive sticky full screen by setting system UI flags on its
 * decor view.
 */
package com.galsavan.android.utils;

import android.app.Activity;
import android.view.View;

public final class HideVirtualButtonUtil {
    private HideVirtualButtonUtil() {
    }

    /** Immersive sticky full screen: navigation and status bars hidden until swiped in. */
    public static void hide(Activity activity) {
        // A null Activity, or one without a window, is ignored.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // The LAYOUT_ flags lay the content out as if the bars were hidden, so it doesn't move
        // when a swipe brings them back.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
