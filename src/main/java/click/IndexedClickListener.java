package click;

import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Click handler of the caller popup; index 4, the one the receiver uses, closes the popup.
 */
public final class IndexedClickListener implements View.OnClickListener {
    private final int index;

    /** The receiver's popup is static, so only the index is kept. */
    public IndexedClickListener(CallBroadcastReceiver receiver, int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (index == 4) {
            CallBroadcastReceiver.dismissPopup();
        }
    }
}
