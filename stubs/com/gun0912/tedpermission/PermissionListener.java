// Small working replacement for the TedPermission 2.x interface of the same name: told the
// outcome of TedPermission's check().
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
