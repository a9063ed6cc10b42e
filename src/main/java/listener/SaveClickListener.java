package listener;

import android.content.Intent;
import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Opens the new-contact editor with the caller's number, as SaveContactClickListener does. Started from the receiver's context, so it needs a new task.
 */
public final class SaveClickListener implements View.OnClickListener {
    private final CallBroadcastReceiver receiver;
    private final String number;

    public SaveClickListener(CallBroadcastReceiver receiver, String number) {
        this.receiver = receiver;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("email", "")
                .putExtra("email_type", 2)
                .putExtra("phone", number)
                .putExtra("phone_type", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiver.context.startActivity(intent);
    }
}
