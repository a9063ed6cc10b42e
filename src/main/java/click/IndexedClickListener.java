package click;

import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Click handler of the caller popup; index 4, the one the receiver uses, closes the popup.
 */
public final class IndexedClickListener implements View.OnClickListener {
    private final CallBroadcastReceiver receiver;
    private final int index;

    public IndexedClickListener(CallBroadcastReceiver receiver, int index) {
        this.receiver = receiver;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (index == 4) {
            CallBroadcastReceiver.dismissPopup();
        }
    }
}
