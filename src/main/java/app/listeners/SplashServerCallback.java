/*
 * Handles the startup reply for the splash screen. On success the reply either shows an update
 * dialog, when its Update object has status true, or saves the server-supplied settings and opens
 * MainActivity, finishing the splash. The saved strings are keys that other listeners read back,
 * such as Server, Rules, Support, Share, App and RateUrl. A reply with status false shows its
 * Message, and JSON errors show a connection error; both of these paths make the progress bar
 * visible.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;
import evvoro.mozahemyab.numberbook.Activitys.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

import callbacks.ResponseCallback;

public final class SplashServerCallback implements ResponseCallback {
    private final SplashActivity activity;

    public SplashServerCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseString) {
        try {
            JSONObject response = new JSONObject(responseString);
            if (response.getBoolean("status")) {
                JSONObject update = response.getJSONObject("Update");
                // A missing Update object or a non-boolean status throws and takes the
                // connection-error path.
                if (update.getBoolean("status")) {
                    String description = update.getString("Description");
                    String downloadUrl = update.getString("url_update");
                    // When an update is pending, nothing is saved and the splash activity stays
                    // open.
                    SplashActivity.showUpdateDialog(activity, description, downloadUrl);
                } else {
                    // The device's ANDROID_ID is saved under "Auth" together with the settings.
                    String deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                    AppPrefs.putString(activity, "Auth", deviceId);
                    // Each getString throws on a missing key, which skips the remaining saves and
                    // the move to MainActivity; values already saved stay saved.
                    AppPrefs.putString(activity, "Server", response.getString("Server"));
                    AppPrefs.putString(activity, "Rules", response.getString("Rules"));
                    AppPrefs.putString(activity, "Support", response.getString("Support"));
                    AppPrefs.putString(activity, "Share", response.getString("Share"));
                    AppPrefs.putString(activity, "App", response.getString("App"));
                    AppPrefs.putString(activity, "RateUrl", response.getString("RateUrl"));
                    AppPrefs.putString(activity, "ListBuy", response.getString("ListBuy"));
                    AppPrefs.putString(activity, "MsgApp", response.getString("MsgApp"));
                    int subscriptionStatus = response.getInt("Subscription");
                    // Subscription goes to a separate ApplicationInfo preferences file in private
                    // mode (0), not through AppPrefs.
                    SharedPreferences appInfoPrefs = activity.getSharedPreferences("ApplicationInfo", 0);
                    SharedPreferences.Editor editor = appInfoPrefs.edit();
                    editor.putInt("Subscription", subscriptionStatus);
                    // apply writes asynchronously, but the in-memory value is updated at once, so
                    // reads that follow already see it.
                    editor.apply();
                    if (appInfoPrefs.contains("Subscription")) {
                        appInfoPrefs.getInt("Subscription", 0);
                    }
                    Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
                    activity.startActivity(mainIntent);
                    // finish removes the splash, so pressing back in MainActivity does not return
                    // to it.
                    activity.finish();
                }
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
                String message = response.getString("Message");
                activity.showMessage(message);
            }
        } catch (JSONException e) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.showMessage("خطا در ارتباط با سرور");
        }

    }
}
