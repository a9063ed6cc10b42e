/*
 * Opens the link saved under the "App" preference by passing it to MainActivity.openUrl, using the
 * activity given at construction, whenever the view is tapped.
 */
package app.listeners;

import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import prefs.AppPrefs;

public final class AppClickListener implements View.OnClickListener{
    private final MainActivity activity;
    public AppClickListener(MainActivity context){
        this.activity = context;
    }
    @Override
    public void onClick(View v) {
        MainActivity context = activity;
        MainActivity.openUrl(context, AppPrefs.getString(context, "App"));
    }
}
