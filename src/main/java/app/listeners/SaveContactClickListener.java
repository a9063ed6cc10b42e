/*
 * Opens the system contact editor to add a new raw contact. The contact is prefilled with one
 * phone number marked as a work number and a blank work email.
 */
package app.listeners;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

public final class SaveContactClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String number;

    public SaveContactClickListener(MainActivity activity, String str) {
        this.activity = activity;
        this.number = str;
    }

    @Override
    public final void onClick(View view) {
        MainActivity context = this.activity;
        Intent intent = new Intent("android.intent.action.INSERT");
        // The INSERT action with the raw_contact directory type asks the contacts app for its
        // new-contact screen instead of editing an existing entry.
        intent.setType("vnd.android.cursor.dir/raw_contact");
        // The email starts blank.
        intent.putExtra("email", "")
                .putExtra("email_type", ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .putExtra("phone", this.number)
                .putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        // The extras only prefill the form; the contact is saved only if the user confirms it in
        // the editor.
        context.startActivity(intent);
    }
}
