/*
 * Hands a number text to MainActivity.openUrl when tapped and then dismisses the owning bottom
 * sheet, so each tap performs one open and closes the sheet.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

public final class NumberSheetClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final String text;
    private final BottomSheetDialog dialog;

    public NumberSheetClickListener(MainActivity activity, String str, BottomSheetDialog dialog) {
        this.activity = activity;
        this.text = str;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.openUrl(activity, text);
        // Dismissing after the call keeps the sheet on screen until openUrl has returned.
        dialog.dismiss();
    }
}
