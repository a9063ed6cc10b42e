/*
 * Asks for the READ_CONTACTS permission through PermissionRequester when its row is tapped.
 */
package app.listeners;

import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import permissions.PermissionRequester;

public final class ContactsPermissionClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public ContactsPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 10 keeps this request apart from the call-log (20) and phone-state (30)
        // requests.
        PermissionRequester.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 10);
    }
}
