/*
 * Asks the platform whether this app holds one permission and returns the grant result code.
 */
package checks;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Returns 0 (PERMISSION_GRANTED) when the permission is granted.
 */
public final class PermissionChecker {
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
