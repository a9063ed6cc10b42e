/*
 * Implements the search adapter's callback by keeping a reference to MainActivity, the only state
 * it holds.
 */
package app.listeners;

import app.contacts.ui.SearchAdapter;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

/**
 * Lets a history row's click reach the activity that shows its profile.
 */
public final class SearchCallback implements SearchAdapter.Callback {
    public final MainActivity activity;

    public SearchCallback(MainActivity activity) {
        this.activity = activity;
    }
}
