/*
 * Holds the name text, number text, avatar loading view and clickable layout of one search row,
 * each found once when the row is inflated. item_search must give these ids the cast types.
 */
package app.contacts.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evvoro.mozahemyab.numberbook.Library.InsLoadingView;

import z3t.mozahemyab.numberbook.R;

/**
 * View holder for {@link SearchAdapter}.
 */
public final class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView nameText;
    public final TextView numberText;
    public final InsLoadingView loadingView;
    public final RelativeLayout supportLayout;


    public SearchViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.name);
        numberText = (TextView) itemView.findViewById(R.id.number);
        loadingView = (InsLoadingView) itemView.findViewById(R.id.img_support);
        supportLayout = (RelativeLayout) itemView.findViewById(R.id.support);
        // The holder listens on the whole row, but its onClick is empty. SearchAdapter puts the
        // working listener on supportLayout.
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
    }
}
