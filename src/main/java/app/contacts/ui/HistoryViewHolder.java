/*
 * Looks up the avatar loading view, name text and button of one history row once, when the row is
 * inflated. The casts require item_list to give these ids the matching view types.
 */
package app.contacts.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import evvoro.mozahemyab.numberbook.Library.InsLoadingView;

import z3t.mozahemyab.numberbook.R;

public final class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final InsLoadingView viewLoading;
    public final TextView name;
    public final AppCompatButton view;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        viewLoading = (InsLoadingView) itemView.findViewById(R.id.load);
        name = (TextView) itemView.findViewById(R.id.name);
        view = (AppCompatButton) itemView.findViewById(R.id.view);
        itemView.setOnClickListener(this);
    }

    /**
     * Does nothing, so taps are handled by the SaveHistoryClickListener that the adapter puts on
     * the button.
     */
    @Override
    public final void onClick(View v) {
    }
}
