/*
 * Passes a tel: URI for one number, fixed at construction, to MainActivity.openUrl when the view
 * is tapped.
 */
package app.listeners;

import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

public final class CallClickListener implements View.OnClickListener{
    private final MainActivity activity;
    private final String number;
    public CallClickListener(MainActivity context, String number){
        this.activity = context;
        this.number = number;
    }
    @Override
    public void onClick(View v) {
        MainActivity context = activity;
        // The number is joined as given, with no trimming or encoding; for example, 0912 becomes
        // tel:0912.
        String uri = "tel:" + number;
        MainActivity.openUrl(context, uri);
    }
}
