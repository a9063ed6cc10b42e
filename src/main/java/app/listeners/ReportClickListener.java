/*
 * Sends a user's suggested name for a phone number to the server's ReportSearch endpoint. A tap
 * reads the name field. Empty input marks the field with an error background and an error message.
 * Otherwise the listener shows a sending state and posts Number and Name as JSON through HttpTask,
 * whose reply goes to ReportResponseCallback. With no network it closes the activity's permission
 * sheet and shows an error message instead.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

import tasks.HttpTask;

import z3t.mozahemyab.numberbook.R;

public final class ReportClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final EditText input;
    private final TextView statusView;
    private final ProgressBar progressBar;
    private final String phoneNumber;

    public ReportClickListener(MainActivity activity, EditText input, TextView statusView, 
                             ProgressBar progressBar, String phoneNumber) {
        this.activity = activity;
        this.input = input;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(View view) {
        String name = input.getText().toString();
        // Only the exact empty string is rejected; a name made only of spaces passes.
        if (!name.equals("")) {
            statusView.setText("درحال ارسال . . .");
            // The progress bar is shown here and is never hidden in this class.
            progressBar.setVisibility(View.VISIBLE);
            String number = phoneNumber;
            MainActivity context = activity;
            JSONObject body = new JSONObject();
            try {
                body.put("Number", number);
                body.put("Name", name);
                if (AppPrefs.isNetworkAvailable(context.getApplicationContext())) {
                    HttpTask task = new HttpTask(context, new ReportResponseCallback(context), body, 
                            AppPrefs.getString(context, "Server") + "ReportSearch");
                    task.execute();
                } else {
                    context.permissionSheet.dismiss();
                    context.showMessage("خطا در ارتباط با اینترنت");
                }
            } catch (JSONException e) {
                // With literal keys and string values put does not fail, so this rethrow is not
                // expected to run.
                throw new RuntimeException(e);
            }
        } else {
            input.setBackground(activity.getDrawable(R.drawable.round_input_report_name_error));
            input.setError("فیلد خالی است");
        }
    }
}
