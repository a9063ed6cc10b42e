/*
 * Binds a list of ProfileItem records to rows inflated from item_list, with each row showing the
 * name and the avatar that Glide loads into an InsLoadingView. Each bind resets the loading view
 * to UNCLICKED and attaches a new SaveHistoryClickListener to the row's button. That listener
 * later reads this adapter's historyItem and listener fields.
 */
package app.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import evvoro.mozahemyab.numberbook.Library.InsLoadingView;

import java.util.ArrayList;

import app.contacts.ProfileItem;
import z3t.mozahemyab.numberbook.R;

public final class HistoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<ProfileItem> historyItem;
    /**
     * When set, this must be a HistoryScreen.ProfilesCallback, because SaveHistoryClickListener
     * casts it to that type. While it is null, a tap only toggles the loading view.
     */
    public HistoryAdapter.Callback listener;

    public HistoryAdapter(Context context, ArrayList<ProfileItem> historyItem) {
        this.context = context;
        this.historyItem = historyItem;
    }

    @Override
    public final int getItemCount() {
        return historyItem.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;

        String sName = historyItem.get(position).name;

        viewHolder.name.setText(sName);

        // A recycled holder can still be in LOADING from a tap on a different item less than 2500
        // ms earlier.
        viewHolder.viewLoading.setStatus(InsLoadingView.Status.UNCLICKED);

        // load imageUrl
        Glide.with(context).load(historyItem.get(position).avatar).into(viewHolder.viewLoading);

        SaveHistoryClickListener clickListener = new SaveHistoryClickListener(this, viewHolder, position);
        viewHolder.view.setOnClickListener(clickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, null);

        return new HistoryViewHolder(itemView);
    }

    public interface Callback {
    }
}
