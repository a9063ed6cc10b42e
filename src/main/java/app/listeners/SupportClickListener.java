/*
 * Opens the support link saved under the "Support" preference by passing it to
 * MainActivity.openUrl with the activity given at construction.
 */
package app.listeners;

import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import prefs.AppPrefs;

public final class SupportClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public SupportClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity context = activity;
        MainActivity.openUrl(context, AppPrefs.getString(context, "Support"));
    }
}
