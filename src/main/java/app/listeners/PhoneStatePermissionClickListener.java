/*
 * Asks for the READ_PHONE_STATE permission through PermissionRequester when its row is tapped.
 */
package app.listeners;

import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import permissions.PermissionRequester;

public final class PhoneStatePermissionClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public PhoneStatePermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 30 keeps this request apart from the contacts (10) and call-log (20)
        // requests.
        PermissionRequester.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 30);
    }
}
