/*
 * Forwards to ActivityCompat so the request works across platform versions. The answer arrives in
 * the activity's onRequestPermissionsResult.
 */
package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Opens the system dialog for the given permissions; the result comes back with requestCode.
 */
public final class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
