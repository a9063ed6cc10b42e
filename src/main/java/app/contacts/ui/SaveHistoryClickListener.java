/*
 * HistoryAdapter creates one of these listeners on every bind, capturing the adapter, the holder
 * and the row position. A tap puts the loading view into LOADING. It then posts a Runnable through
 * a Handler on the tapping thread's Looper, and that Runnable restores UNCLICKED 2500 ms later.
 * Only at that point, and only if the adapter has a listener, is the item read, written to the
 * database and passed to MainActivity.showInfoDialog.
 */
package app.contacts.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;
import evvoro.mozahemyab.numberbook.Library.InsLoadingView;

import app.listeners.HistoryScreen;

/**
 * Click listener for a history item's button: after a short delay it stores the
 * profile in the history table and shows its details.
 */
public final class SaveHistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryViewHolder holder;
    public final int position;

    public SaveHistoryClickListener(HistoryAdapter adapter, HistoryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        holder.viewLoading.setStatus(InsLoadingView.Status.LOADING);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.viewLoading.setStatus(InsLoadingView.Status.UNCLICKED);

                if (adapter.listener != null) {
                    // The item is looked up when the delay ends, so it is whatever historyItem
                    // holds at this index at that time.
                    String sName = adapter.historyItem.get(position).name;
                    String sNumb = adapter.historyItem.get(position).number;
                    String sLink = adapter.historyItem.get(position).avatar;

                    HistoryScreen screen = ((HistoryScreen.ProfilesCallback) adapter.listener).screen;
                    SQLiteDatabase db = screen.activity.storeHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("NAME", sName);
                    values.put("NUMBER", sNumb);
                    values.put("AVATAR", sLink);
                    // The dialog opens whether or not this row was written, since
                    // SQLiteDatabase.insert reports failure by returning -1 rather than by
                    // throwing.
                    db.insert("histore_table", null, values);
                    db.close();
                    MainActivity.showInfoDialog(screen.activity, sName, sNumb, sLink);
                }
            }
        }, 2500L);

    }
}
