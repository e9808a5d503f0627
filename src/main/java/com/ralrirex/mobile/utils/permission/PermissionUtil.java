/*
 * requestPermissions answers at once when every permission is already held. Otherwise it stores
 * the activity and callback under the request code and asks the system for the missing permissions
 * only. onRequestPermissionsResult takes that entry back out and turns the results into either a
 * grant or a list of refusals.
 */
package com.ralrirex.mobile.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions. The activity that asked must hand its onRequestPermissionsResult on to
 * onRequestPermissionsResult here (UserCenterActivity and the game activity do).
 */
public final class PermissionUtil {

    /** The same callback under the name some callers use. */
    public interface PermissionRequestCallback extends PermissionResultCallback {
    }

    /**
     * One entry per request code. A new request under a code that is still waiting replaces the
     * older entry, and the older callback is then never called.
     */
    private static final Map<Integer, Object[]> pending = new HashMap<>(); // code -> {activity, cb}

    public static void requestPermissions(Activity activity, int requestCode, String[] perms,
                                          PermissionResultCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            // Runs synchronously, before requestPermissions returns; an empty perms array also
            // ends here.
            callback.onPermissionGranted();
            return;
        }
        pending.put(requestCode, new Object[]{activity, callback});
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Object[] request = pending.remove(requestCode);
        // Results for codes this class did not ask for, or has already handled, are ignored.
        if (request == null) {
            return;
        }
        Activity activity = (Activity) request[0];
        PermissionResultCallback callback = (PermissionResultCallback) request[1];
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // After a refusal, a false rationale flag is read as "don't ask again"; one such
                // permission makes alwaysDenied true for the whole report.
                alwaysDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        // An interrupted request comes back with no results: that is a refusal.
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onPermissionGranted();
        } else {
            // With permissions {CAMERA, RECORD_AUDIO} and results {GRANTED, DENIED}, only
            // RECORD_AUDIO is reported as denied.
            callback.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}
