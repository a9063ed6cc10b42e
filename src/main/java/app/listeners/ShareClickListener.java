/*
 * Shares the text saved under the "Share" preference as plain text through the system chooser, so
 * the user picks the target app each time.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import prefs.AppPrefs;

public final class ShareClickListener implements View.OnClickListener{
    private final MainActivity activity;
    public ShareClickListener(MainActivity context){
        this.activity = context;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        MainActivity context = activity;
        intent.putExtra("android.intent.extra.TEXT", AppPrefs.getString(context, "Share"));
        // Wrapping the intent in createChooser shows the picker even when a default share app has
        // been set.
        context.startActivity(Intent.createChooser(intent, "اشتراک گزاری با : "));
    }
}
