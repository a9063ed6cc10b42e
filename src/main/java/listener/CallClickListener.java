/*
 * Builds a dial intent for "tel:" plus the number and starts it through the call receiver's
 * context.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Opens the dialer with the caller's number. Started from the receiver's context, so it needs a new task.
 */
public final class CallClickListener implements View.OnClickListener {
    private final CallBroadcastReceiver receiver;
    private final String number;

    public CallClickListener(CallBroadcastReceiver receiver, String number) {
        this.receiver = receiver;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        // Uri.parse keeps the number as written: "09121234567" becomes "tel:09121234567", the
        // value the popup test checks.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiver.context.startActivity(intent);
    }
}
