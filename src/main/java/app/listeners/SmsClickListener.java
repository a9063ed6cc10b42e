package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

/**
 * Opens a messaging app with the number as recipient.
 */
public final class SmsClickListener implements View.OnClickListener{
    private final MainActivity activity;
    private final String number;
    public SmsClickListener(MainActivity context, String uri){
        this.activity = context;
        this.number = uri;
    }
    @Override
    public void onClick(View v) {
        String URI = number;
        // fromParts encodes the number, so characters such as '#' stay part of it.
        Intent i = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", URI, null));
        activity.startActivity(i);
    }
}
