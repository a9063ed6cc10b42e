/*
 * Drives MainActivity against the loopback lookup server held in the inherited server field. A
 * search fills itemList, and opening a result waits out the row's delay, shows the info sheet and
 * stores the profile in histore_table. The history button then lists those stored rows in
 * historyList. Holders exist only after row forces a layout, and sheets only after afterTheDelay
 * advances the main looper, so those helpers must run before either is read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ui.HistoryViewHolder;
import app.contacts.ui.SearchViewHolder;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPrefs;

import z3t.mozahemyab.numberbook.R;

public class MainActivityTest extends AppTest {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        // Points requests at the server's /app/v4/ path, the value SplashActivity stores from the
        // Splash reply; it is set here because the test builds MainActivity directly, so no splash
        // screen runs first.
        AppPrefs.putString(RuntimeEnvironment.getApplication(), "Server", LookupServer.BASE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void search(String number) {
        main.numberInput.setText(number);
        main.findViewById(R.id.search).performClick();
        // The progress bar going GONE marks the reply as handled, so the list or the toast can be
        // read straight after.
        waitFor(() -> main.progressBar.getVisibility() == View.GONE);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView binds holders only in a layout pass; an exact 1000 by 2000 pass makes the
        // first rows exist, so findViewHolderForAdapterPosition finds them instead of returning
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The row's handlers wait 2.5 s before they act. */
    private static BottomSheetDialog afterTheDelay() {
        // idleFor runs every main-looper task due within 2500 ms, so the posted handler has shown
        // its sheet before getLatestDialog reads it; less time would return an earlier dialog or
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(BottomSheetDialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsTheProfilesAndAViewedOneIsStoredAndShown() {
        search("0912123");
        // Two, because the server's search keeps every profile whose number contains the query,
        // and two numbers in stubs/numbers.json contain 0912123.
        assertEquals(2, main.itemList.getAdapter().getItemCount());
        assertEquals("برسی شماره", main.searchLinkText.getText().toString());
        HistoryViewHolder first = (HistoryViewHolder) row(main.itemList, 0);
        assertEquals("علی رضایی", first.name.getText().toString());

        first.view.performClick();
        BottomSheetDialog info = afterTheDelay();
        assertEquals("علی رضایی", text(info, R.id.info_name));
        assertEquals("09121234567", text(info, R.id.info_number));
        // The SELECT order sets the indexes: 1 is NUMBER and 2 is AVATAR, which holds the full URL
        // the server's avatar() built from the port and the profile's file name.
        try (Cursor stored = main.storeHelper.getReadableDatabase().rawQuery("SELECT NAME, NUMBER, AVATAR FROM histore_table", null)) {
            assertTrue(stored.moveToFirst());
            assertEquals("09121234567", stored.getString(1));
            assertEquals("http://127.0.0.1:18085/avatar.png", stored.getString(2));
        }
    }

    @Test
    public void searchShowsWhenNothingIsFoundOrTheServerRefusesOrThereIsNoNetwork() {
        // No stored number contains 999, so the server replies status true with an empty Profiles
        // array and no Message, and this toast text is the app's own.
        search("999");
        assertEquals("داده ای یافت نشد", ShadowToast.getTextOfLatestToast());
        search("");
        assertEquals("شماره را وارد کنید", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checked without waitFor, so the app reports the missing network at the click, before any
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.search).performClick();
        assertEquals("خطا در ارتباط با اینترنت", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsTheStoredProfilesAndOpensOne() {
        main.findViewById(R.id.history).performClick();
        assertEquals("تاریخچه خالی است", ShadowToast.getTextOfLatestToast());

        search("02144556677");
        ((HistoryViewHolder) row(main.itemList, 0)).view.performClick();
        // Viewing the first result is what stores it; dismissing the sheet lets the history dialog
        // become the latest one.
        afterTheDelay().dismiss();

        main.findViewById(R.id.history).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SearchViewHolder stored = (SearchViewHolder) row(main.historyList, 0);
        assertEquals("02144556677", stored.numberText.getText().toString());
        stored.supportLayout.performClick();
        assertEquals("نانوایی سحر", text(afterTheDelay(), R.id.info_name));
    }

    @Test
    public void infoSheetCallsTextsAndSavesTheNumber() {
        MainActivity.showInfoDialog(main, "علی رضایی", "09121234567", null);
        BottomSheetDialog info = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        info.findViewById(R.id.info_call).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the one
        // the click just before started.
        assertEquals("tel:09121234567", shadowOf(main).getNextStartedActivity().getDataString());
        info.findViewById(R.id.info_sms).performClick();
        assertEquals("sms:09121234567", shadowOf(main).getNextStartedActivity().getDataString());
        info.findViewById(R.id.info_save).performClick();
        Intent save = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        assertEquals("09121234567", save.getStringExtra("phone"));
    }

    @Test
    public void reportSendsTheNameUnlessItIsEmpty() throws Exception {
        MainActivity.showInfoDialog(main, "ناشناس", "09120000000", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.info_report).performClick();
        BottomSheetDialog report = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        EditText name = report.findViewById(R.id.report_name);

        report.findViewById(R.id.report_send).performClick();
        // An empty name only sets the field's error, and reports staying empty shows no request
        // reached the server.
        assertEquals("فیلد خالی است", name.getError().toString());
        assertTrue(server.reports.isEmpty());

        name.setText("مهدی");
        report.findViewById(R.id.report_send).performClick();
        waitFor(() -> !report.isShowing());
        assertEquals("نام پیشنهادی شما ثبت شد", ShadowToast.getTextOfLatestToast());
        // The toast is the server's report Message, and the string compare relies on the keys
        // printing in the order report() put them, Number before Name.
        assertEquals("{\"Number\":\"09120000000\",\"Name\":\"مهدی\"}", server.reports.get(0).toString());
    }

    @Test
    public void reportWithoutANetworkClosesTheSheet() {
        MainActivity.showInfoDialog(main, "ناشناس", "09120000000", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.info_report).performClick();
        BottomSheetDialog report = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.report_name)).setText("مهدی");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        report.findViewById(R.id.report_send).performClick();
        assertFalse(report.isShowing());
        assertEquals("خطا در ارتباط با اینترنت", ShadowToast.getTextOfLatestToast());
    }
}
