/*
 * Binds ProfileItem search results to rows inflated from item_search, filling the name and number
 * texts and loading each avatar into the row's InsLoadingView with Glide. Every bind attaches a
 * new SearchResultClickListener to the row's supportLayout. That listener reads items and listener
 * back from this adapter once its delay ends.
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

/**
 * Adapter for the list of search results.
 */
public final class SearchAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<ProfileItem> items;
    /**
     * When set, this must be a SearchCallback, because SearchResultClickListener casts it to reach
     * the activity. While it is null, taps only animate the loading view.
     */
    public Callback listener;

    public interface Callback {
    }

    public SearchAdapter(Context context, ArrayList<ProfileItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        // bind the values
        String sName = items.get(position).name;
        viewHolder.nameText.setText(sName);
        String sNumb = items.get(position).number;
        viewHolder.numberText.setText(sNumb);

        // load imageUrl
        Glide.with(context).load(items.get(position).avatar).into(viewHolder.loadingView);
        // Clears a LOADING state that a recycled holder may still show from a recent tap on
        // another result.
        viewHolder.loadingView.setStatus(InsLoadingView.Status.UNCLICKED);

        SearchResultClickListener clickListener = new SearchResultClickListener(this, viewHolder, position);
        viewHolder.supportLayout.setOnClickListener(clickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, null);

        return new SearchViewHolder(itemView);
    }

}
