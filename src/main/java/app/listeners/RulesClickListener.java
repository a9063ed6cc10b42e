/*
 * Opens the rules link saved under the "Rules" preference by passing it to MainActivity.openUrl
 * when the view is tapped.
 */
package app.listeners;

import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import prefs.AppPrefs;

public final class RulesClickListener implements View.OnClickListener{
    private final MainActivity activity;
    public RulesClickListener(MainActivity context){
        this.activity = context;
    }
    @Override
    public void onClick(View v) {
        MainActivity context = activity;
        MainActivity.openUrl(context, AppPrefs.getString(context, "Rules"));
    }
}
