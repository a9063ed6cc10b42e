/*
 * Builds a bottom sheet that lists past lookups read from the local histore_table table and shows
 * it, or shows a message instead when the table has no rows. Each row becomes a ProfileItem in the
 * activity's secondaryResults list, and a SearchAdapter renders that list in the sheet's recycler
 * view. Both the list and the recycler view are stored on MainActivity fields, so each tap
 * replaces whatever an earlier tap left there.
 */
package app.listeners;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ProfileItem;
import app.contacts.ui.SearchAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import java.util.ArrayList;

import z3t.mozahemyab.numberbook.R;

public final class HistoryClickListener implements View.OnClickListener{
    private final MainActivity activity;
    public HistoryClickListener(MainActivity context){
        this.activity = context;
    }
    @Override
    public void onClick(View v) {
        MainActivity context = activity;
        BottomSheetDialog loadingDialog = new BottomSheetDialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_histore);
        loadingDialog.setCancelable(true);
        context.historyList = (RecyclerView) loadingDialog.findViewById(R.id.recyclerView_coin);
        // A grid with a span of 1 lays the items out as a single column.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        context.historyList.setLayoutManager(manager);
        context.secondaryResults = new ArrayList<>();
        SQLiteDatabase mydatabase = context.storeHelper.getWritableDatabase();
        Cursor resultSet = mydatabase.rawQuery("Select * from histore_table", null);
        if (resultSet != null && resultSet.getCount() > 0) {
            while (resultSet.moveToNext()) {
                // Column 0 is skipped, and columns 1 to 3 are read as name, number and image, so
                // the table's column order must match.
                String name = resultSet.getString(1);
                String number = resultSet.getString(2);
                String image = resultSet.getString(3);
                context.secondaryResults.add(new ProfileItem(name, number, image));
            }
        }
        // The cursor can be closed before the adapter is built because every row has already been
        // copied into the list.
        if (resultSet != null) resultSet.close();
        SearchAdapter historyAdapter = new SearchAdapter(context.getApplicationContext(), context.secondaryResults);
        context.historyList.setAdapter(historyAdapter);
        historyAdapter.listener = new SearchCallback(context);
        // The sheet is built on every tap but is shown only when at least one row was read.
        if (context.secondaryResults.size() == 0){
            context.showMessage("تاریخچه خالی است");
        }else {
            loadingDialog.show();
        }
    }

}
