/*
 * Handles the server reply to a number search. It first resets the search controls, then parses
 * the JSON. On success with profiles, it appends them to the activity's searchResults and shows
 * them through a new HistoryAdapter. A status of false shows the server's Message, an empty
 * Profiles array shows a not-found message, and JSON that cannot be parsed shows a connection
 * error.
 */
package app.listeners;

import android.view.View;

import app.contacts.ProfileItem;
import app.contacts.ui.HistoryAdapter;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

import callbacks.ResponseCallback;

public final class ProfilesCallback implements ResponseCallback {
    private final MainActivity activity;

    public ProfilesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseString) {
        // The label, spinner and input are reset first, so they reset even when parsing fails.
        activity.searchLinkText.setText("برسی شماره");
        activity.progressBar.setVisibility(View.GONE);
        activity.numberInput.setText("");
        try {
            JSONObject response = new JSONObject(responseString);
            // getBoolean throws JSONException when status is missing or is not a boolean, and that
            // exception lands in the catch below.
            if (response.getBoolean("status")) {
                JSONArray profiles = response.getJSONArray("Profiles");
                if (profiles.length() != 0) {
                    // Both flags are cleared only when at least one profile came back.
                    AppPrefs.putBoolean(activity, "Free", false);
                    AppPrefs.putBoolean(activity, "Rate", false);
                    // The loop adds to whatever searchResults already holds rather than replacing
                    // it.
                    for (int i = 0; i < profiles.length(); i++) {
                        JSONObject profile = profiles.getJSONObject(i);
                        // A profile missing name, number or avatar throws and ends the loop;
                        // profiles added before it stay in the list, but no adapter is set.
                        activity.searchResults.add(new ProfileItem(
                                profile.getString("name"),
                                profile.getString("number"),
                                profile.getString("avatar")
                        ));
                    }
                    HistoryAdapter adapter = new HistoryAdapter(activity.getApplicationContext(), 
                            activity.searchResults);
                    activity.resultAdapter = adapter;
                    activity.itemList.setAdapter(adapter);
                    // Item taps are routed to a HistoryScreen callback built over this activity.
                    activity.resultAdapter.listener = new HistoryScreen.ProfilesCallback(new HistoryScreen(activity));
                } else {
                    activity.showMessage("داده ای یافت نشد");
                }
            } else {
                String message = response.getString("Message");
                activity.showMessage(message);
            }
        } catch (JSONException e) {
            activity.showMessage("خطا در ارتباط با سرور");
        }
    }
}
