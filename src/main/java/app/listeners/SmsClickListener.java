/*
 * Opens a messaging app on a new message to one number by sending a VIEW intent with an sms: URI.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

public final class SmsClickListener implements View.OnClickListener{
    private final MainActivity activity;
    private final String number;
    public SmsClickListener(MainActivity context, String number){
        this.activity = context;
        this.number = number;
    }
    @Override
    public void onClick(View v) {
        // Uri.fromParts treats the number as the scheme-specific part, so characters such as + or
        // spaces are encoded rather than read as URI syntax.
        Intent i = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", number, null));
        activity.startActivity(i);
    }
}
