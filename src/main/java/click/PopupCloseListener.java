/*
 * Removes the call popup when its view is clicked, by delegating to the receiver's static
 * dismissPopup.
 */
package click;

import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Closes the caller popup.
 */
public final class PopupCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CallBroadcastReceiver.dismissPopup();
    }
}
