/*
 * Looks resources up by name and type at run time through Resources.getIdentifier, searching only
 * the calling context's package. Each public method fixes the type, so getLayoutId(context,
 * "tfz_activity_user_center") looks for a layout of that name.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

/** Resource ids by name in the app's own package (0 when there is no such resource). */
public final class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return id(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getStringArrayId(Context context, String name) {
        return id(context, name, "array");
    }

    private static int id(Context context, String name, String type) {
        // The lookup is by string, so a renamed resource shows up only as a 0 result, not as a
        // build error.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
