/*
 * Opens an sms: URI for the number with ACTION_VIEW and leaves the messaging app to choose the
 * conversation.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Opens a messaging app with the caller as recipient. Started from the receiver's context, so it needs a new task.
 */
public final class SmsClickListener implements View.OnClickListener {
    private final CallBroadcastReceiver receiver;
    private final String number;

    public SmsClickListener(CallBroadcastReceiver receiver, String number) {
        this.receiver = receiver;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        // Uri.fromParts treats the number as the scheme-specific part, so "09121234567" gives
        // "sms:09121234567", as the popup test expects.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiver.context.startActivity(intent);
    }
}
