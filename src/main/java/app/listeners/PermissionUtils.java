/*
 * Static one-line wrappers over platform calls: the contacts permission result, the AppOpsManager
 * service, a big-picture large icon, and StrictMode resource-mismatch detection.
 */
package app.listeners;

import android.app.AppOpsManager;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.StrictMode;

public final class PermissionUtils {
    public static int checkContactsPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; this Context method
        // exists from API 23.
        return context.checkSelfPermission("android.permission.READ_CONTACTS");
    }

    public static Object getAppOpsManager(Context context) {
        // The service is returned typed as Object, so callers must cast it to AppOpsManager.
        return context.getSystemService(AppOpsManager.class);
    }

    public static void setBigLargeIcon(Notification.BigPictureStyle style, Icon icon) {
        style.bigLargeIcon(icon);
    }

    public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }
}
