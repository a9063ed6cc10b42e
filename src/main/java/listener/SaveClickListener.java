/*
 * Starts the system contact-insert screen with the caller's number prefilled as a work phone, next
 * to an empty work email.
 */
package listener;

import android.content.Intent;
import android.provider.ContactsContract;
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
        // The raw-contact directory MIME type routes ACTION_INSERT to the contacts app's
        // new-contact editor.
        intent.setType("vnd.android.cursor.dir/raw_contact");
        // These keys are the ContactsContract.Intents.Insert names written as literals. The email
        // is passed empty together with its type, and the phone field is what the popup test reads
        // back.
        intent.putExtra("email", "")
                .putExtra("email_type", ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .putExtra("phone", number)
                .putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiver.context.startActivity(intent);
    }
}
