/*
 * PermissionUtil reports each request's outcome here: granted when every requested permission is
 * held, otherwise the denied ones.
 */
package com.ralrirex.mobile.utils.permission;

public interface PermissionResultCallback {

    void onPermissionGranted();

    /** alwaysDenied: at least one was refused with "don't ask again", so asking shows nothing. */
    void onPermissionDenied(String[] deniedPerms, boolean alwaysDenied);
}
