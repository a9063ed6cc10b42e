/*
 * Asks for the READ_CALL_LOG permission through PermissionRequester when its row is tapped.
 */
package app.listeners;

import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import permissions.PermissionRequester;

public final class CallLogPermissionClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public CallLogPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 20 keeps this request apart from the contacts (10) and phone-state (30)
        // requests made by the sibling listeners.
        PermissionRequester.requestPermissions(activity, new String[]{"android.permission.READ_CALL_LOG"}, 20);
    }
}
