/*
 * Stand-in for TedPermission's PermissionListener (io.github.ParkSangGwon:tedpermission-normal,
 * not served by the registries here): told whether the permissions asked for are held.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
