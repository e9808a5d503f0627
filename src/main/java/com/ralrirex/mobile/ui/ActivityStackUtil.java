/*
 * Registry of the SDK's open Activities by group: pages register and unregister themselves, and
 * each static close method finishes every registered Activity of one group. The map is static, so
 * the instance is only a handle to it.
 */
package com.ralrirex.mobile.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the open TFZ pages by group, so they can be closed together (main thread only). */
public final class ActivityStackUtil {
    public static final int USER_CENTER = 0, FLOAT_WINDOW = 1, ACCOUNT = 2;

    private static final ActivityStackUtil INSTANCE = new ActivityStackUtil();
    /**
     * A page stays in the map until it calls unregister; registering it again only changes its
     * group.
     */
    private static final Map<Activity, Integer> pages = new LinkedHashMap<>();

    public static ActivityStackUtil getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, int group) {
        pages.put(activity, group);
    }

    public void unregister(Activity activity) {
        pages.remove(activity);
    }

    public static void closeUserCenter() {
        close(USER_CENTER);
    }

    public static void closeFloatWindow() {
        close(FLOAT_WINDOW);
    }

    public static void closeAccountPages() {
        close(ACCOUNT);
    }

    private static void close(int group) {
        // Loops over a copy so that pages can unregister while the loop runs.
        for (Map.Entry<Activity, Integer> e : new ArrayList<>(pages.entrySet())) {
            // The Integer is unboxed for == against the int, so values are compared; pages that
            // are already finishing are skipped.
            if (e.getValue() == group && !e.getKey().isFinishing()) {
                e.getKey().finish();
            }
        }
    }
}
