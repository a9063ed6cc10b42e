/*
 * Closes the rating sheet, opens the store link saved under "RateUrl", and records the visit by
 * setting the "Rate" flag.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import prefs.AppPrefs;

public final class RateClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final BottomSheetDialog dialog;

    public RateClickListener(MainActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The sheet is dismissed before the link opens, so it is already gone when the user
        // returns.
        dialog.dismiss();
        MainActivity context = activity;
        AppPrefs.putBoolean(context, "Rated", false);
        MainActivity.openUrl(context, AppPrefs.getString(context, "RateUrl"));
        // "Rate" is written as true only after openUrl returns, while "Rated" is set to false
        // before the link opens.
        AppPrefs.putBoolean(context, "Rate", true);
    }
}
