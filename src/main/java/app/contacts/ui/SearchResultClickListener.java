/*
 * On a tap, the row's loading view switches to LOADING, and a Runnable posted on the current
 * thread's Looper restores UNCLICKED after 2500 ms. If the adapter has a listener by then, the
 * item at the captured position is shown through MainActivity.showInfoDialog using the
 * SearchCallback's activity. Nothing is written to storage.
 */
package app.contacts.ui;

import android.os.Handler;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;
import evvoro.mozahemyab.numberbook.Library.InsLoadingView;

import app.listeners.SearchCallback;

/**
 * Listener for click events on the search result.
 */
public final class SearchResultClickListener implements View.OnClickListener {
    public final SearchAdapter adapter;
    public final SearchViewHolder holder;
    /**
     * The position is fixed at bind time, but the item is looked up with it only when the delay
     * ends.
     */
    public final int position;

    public SearchResultClickListener(SearchAdapter adapter, SearchViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        holder.loadingView.setStatus(InsLoadingView.Status.LOADING);

        // set Delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.loadingView.setStatus(InsLoadingView.Status.UNCLICKED);

                if (adapter.listener != null) {
                    MainActivity.showInfoDialog(
                            ((SearchCallback) adapter.listener).activity,
                            adapter.items.get(position).name,
                            adapter.items.get(position).number,
                            adapter.items.get(position).avatar
                    );
                }
            }
        }, 2500L);
    }
}
