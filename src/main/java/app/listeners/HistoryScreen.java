/*
 * Ties a list screen to its MainActivity. The nested ProfilesCallback holds that screen, so an
 * adapter callback can reach the activity through it.
 */
package app.listeners;

import app.contacts.ui.HistoryAdapter;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

/**
 * The result list of a search; its ProfilesCallback lets a row's click reach the activity.
 */
public final class HistoryScreen {
    public final MainActivity activity;

    public HistoryScreen(MainActivity activity) {
        this.activity = activity;
    }

    public static final class ProfilesCallback implements HistoryAdapter.Callback {
        public final HistoryScreen screen;

        public ProfilesCallback(HistoryScreen screen) {
            this.screen = screen;
        }
    }
}
