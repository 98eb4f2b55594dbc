/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), written for this app:
 * the answer to a runtime permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: those granted; all: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: denied with "don't ask again" (no rationale to show). */
    void onDenied(List<String> permissions, boolean never);
}
