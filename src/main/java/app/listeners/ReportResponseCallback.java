/*
 * Handles the server reply to a name report. It closes the activity's permission sheet and shows
 * the reply's Message, or shows a connection error when the reply is not JSON containing a Message
 * string.
 */
package app.listeners;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ResponseCallback;

public final class ReportResponseCallback implements ResponseCallback {
    private final MainActivity activity;

    public ReportResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseString) {
        // Dismissal comes first, so the sheet closes even when parsing fails.
        activity.permissionSheet.dismiss();
        try {
            JSONObject response = new JSONObject(responseString);
            String message = response.getString("Message");
            activity.showMessage(message);
        } catch (JSONException e) {
            activity.showMessage("خطا در ارتباط با سرور");
        }
    }
}
