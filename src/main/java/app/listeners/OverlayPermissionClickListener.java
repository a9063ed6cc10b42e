/*
 * Sends the user to the system screen that grants this package permission to draw over other apps,
 * started for a result with request code 40.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

public final class OverlayPermissionClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public OverlayPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity context = activity;
        // The package: URI opens the settings screen on this app's own entry; for example, package
        // a.b gives package:a.b.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
        context.startActivityForResult(intent, 40);
    }
}
