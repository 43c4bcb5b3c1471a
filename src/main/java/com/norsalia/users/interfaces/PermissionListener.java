package com.norsalia.users.interfaces;

/**
 * Outcome of a permission request (BaseFragment.requestPermissions).
 */
public interface PermissionListener {
    void onGranted();

    void onDenied();
}
