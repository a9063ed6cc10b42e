/*
 * Drives the main screen. onCreate creates the history database helper, binds the search box,
 * result list and auto-search switch, and attaches click listeners that open links or bottom
 * sheets. search posts the typed number through HttpTask, and the ProfilesCallback passed with it
 * receives the reply on the main thread. Many fields are public because listener objects in
 * app.listeners hold this activity and read or replace them, so renaming or retyping a field
 * affects those listeners too. showInfoDialog builds a profile sheet, and its report button keeps
 * the report sheet in permissionSheet so it can be closed later.
 */
package evvoro.mozahemyab.numberbook.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ProfileItem;
import app.contacts.ui.HistoryAdapter;
import app.listeners.AppClickListener;
import app.listeners.CallClickListener;
import app.listeners.ContactSheetClickListener;
import app.listeners.DialogDismissClickListener;
import app.listeners.HistoryClickListener;
import app.listeners.ItemSheetClickListener;
import app.listeners.LinkSheetClickListener;
import app.listeners.NumberSheetClickListener;
import app.listeners.PermissionSwitchListener;
import app.listeners.ProfilesCallback;
import app.listeners.RateClickListener;
import app.listeners.ReportClickListener;
import app.listeners.RulesClickListener;
import app.listeners.SaveContactClickListener;
import app.listeners.ShareClickListener;
import app.listeners.SmsClickListener;
import app.listeners.SupportClickListener;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

import tasks.HttpTask;

import z3t.mozahemyab.numberbook.R;

/**
 * The number search with its results, history, auto-search switch and links. The listeners in
 * app.listeners read and set the fields below.
 */
public class MainActivity extends AppCompatActivity {
    public RecyclerView historyList;
    public RecyclerView itemList;
    public ArrayList<ProfileItem> secondaryResults;
    /**
     * search assigns a new list instead of clearing this one, so any reference taken earlier still
     * holds the previous results.
     */
    public ArrayList<ProfileItem> searchResults = new ArrayList<>();
    public HistoryAdapter resultAdapter;
    /**
     * Creating the helper opens nothing; SQLiteOpenHelper runs onCreate below the first time a
     * readable or writable database is requested.
     */
    public SQLiteOpenHelper storeHelper;
    /** The open permission sheet, or the report sheet while a report is sent. */
    public BottomSheetDialog permissionSheet;
    /**
     * Checked means auto-search is on; the stored OttoSearch flag holds the inverse.
     */
    public Switch searchSwitch;
    public TextView contactsStatusText, callLogStatusText, phoneStateStatusText, overlayStatusText;
    public LinearLayout contactsRow, callLogRow, phoneStateRow, overlayRow;
    public TextView searchLinkText;
    public ProgressBar progressBar;
    public EditText numberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        storeHelper = new SQLiteOpenHelper(this, "histore.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // One row per saved profile: an autoincrement ID plus NAME, NUMBER and AVATAR
                // text, matching ProfileItem's three fields.
                db.execSQL("CREATE TABLE histore_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, NUMBER TEXT, AVATAR TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        numberInput = findViewById(R.id.number_input);
        searchLinkText = findViewById(R.id.search_text);
        progressBar = findViewById(R.id.search_progress);
        itemList = findViewById(R.id.item_list);
        // A RecyclerView draws nothing without a layout manager, so one is set before any adapter
        // arrives.
        itemList.setLayoutManager(new LinearLayoutManager(this));
        // A request is sent only on this click; typing alone sends nothing.
        findViewById(R.id.search).setOnClickListener(v -> search());

        int grin = getResources().getColor(R.color.grin);
        int red = getResources().getColor(R.color.red);
        searchSwitch = findViewById(R.id.search_switch);
        // OttoSearch true means auto-search is off, and getBoolean defaults to false, so a fresh
        // install shows the switch checked.
        searchSwitch.setChecked(!AppPrefs.getBoolean(this, "OttoSearch"));
        // Only the initial tint is set here. Later changes are left to PermissionSwitchListener,
        // which receives both colours.
        searchSwitch.setThumbTintList(ColorStateList.valueOf(searchSwitch.isChecked() ? grin : red));
        searchSwitch.setOnCheckedChangeListener(new PermissionSwitchListener(this, grin, red));

        findViewById(R.id.history).setOnClickListener(new HistoryClickListener(this));
        findViewById(R.id.rules).setOnClickListener(new RulesClickListener(this));
        findViewById(R.id.support).setOnClickListener(new SupportClickListener(this));
        findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.app).setOnClickListener(new AppClickListener(this));
        // Each tap builds a new sheet, so its listeners hold the exact sheet they dismiss.
        findViewById(R.id.rate).setOnClickListener(v -> {
            BottomSheetDialog sheet = sheet(this, R.layout.sheet_rate);
            sheet.findViewById(R.id.rate_send).setOnClickListener(new RateClickListener(this, sheet));
            sheet.findViewById(R.id.rate_cancel).setOnClickListener(new DialogDismissClickListener(sheet));
            sheet.show();
        });
        findViewById(R.id.more).setOnClickListener(v -> {
            BottomSheetDialog sheet = sheet(this, R.layout.sheet_more);
            // Links are read from preferences at tap time, so values stored after launch are used.
            // A key never stored reads as an empty string.
            sheet.findViewById(R.id.more_support).setOnClickListener(new ContactSheetClickListener(this, AppPrefs.getString(this, "Support"), sheet));
            sheet.findViewById(R.id.more_list_buy).setOnClickListener(new ItemSheetClickListener(this, AppPrefs.getString(this, "ListBuy"), sheet));
            sheet.findViewById(R.id.more_app).setOnClickListener(new LinkSheetClickListener(this, AppPrefs.getString(this, "App"), sheet));
            sheet.findViewById(R.id.more_msg_app).setOnClickListener(new NumberSheetClickListener(this, AppPrefs.getString(this, "MsgApp"), sheet));
            sheet.show();
        });
    }

    /**
     * Asks the server for the typed number; ProfilesCallback resets the label and spinner and
     * fills a new result list.
     */
    private void search() {
        // The connectivity check comes first so no request is made offline; the user only sees a
        // toast.
        if (!AppPrefs.isNetworkAvailable(this)) {
            showMessage("خطا در ارتباط با اینترنت");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // The body is {"Search": typed text}. The text is sent as typed, with no trimming or
            // format check.
            body.put("Search", numberInput.getText().toString());
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, neither possible
            // here, so this branch does not run.
            throw new RuntimeException(e);
        }
        // The progress label and spinner are shown before the task starts, so they are visible for
        // the whole request.
        searchLinkText.setText("در حال برسی...");
        progressBar.setVisibility(View.VISIBLE);
        // The previous search's results are dropped here, before any reply arrives.
        searchResults = new ArrayList<>();
        // The stored Server value and Search are joined with no separator, so Server must already
        // end where Search belongs.
        new HttpTask(this, new ProfilesCallback(this), body, AppPrefs.getString(this, "Server") + "Search").execute();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public static void openUrl(Context context, String url) {
        // Any failure, such as no app handling the URL or a null url, becomes a short toast
        // instead of a crash.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception unused) {
            Toast.makeText(context, "خطا در وجود لینک", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a bottom sheet with the given layout but does not show it, so callers can wire its
     * buttons first.
     */
    private static BottomSheetDialog sheet(MainActivity activity, int layout) {
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.setContentView(layout);
        return sheet;
    }

    /**
     * The profile's sheet: picture, name and number, with call, SMS, save and report.
     */
    public static void showInfoDialog(MainActivity activity, String name, String number, String avatar) {
        BottomSheetDialog sheet = sheet(activity, R.layout.sheet_info);
        // Glide loads the avatar asynchronously, and the launcher icon shows until the image
        // arrives.
        Glide.with(activity).load(avatar).placeholder(R.mipmap.ic_launcher).into((ImageView) sheet.findViewById(R.id.info_avatar));
        ((TextView) sheet.findViewById(R.id.info_name)).setText(name);
        ((TextView) sheet.findViewById(R.id.info_number)).setText(number);
        // Each action listener gets the number passed to this method, not the text shown in the
        // sheet.
        sheet.findViewById(R.id.info_call).setOnClickListener(new CallClickListener(activity, number));
        sheet.findViewById(R.id.info_sms).setOnClickListener(new SmsClickListener(activity, number));
        sheet.findViewById(R.id.info_save).setOnClickListener(new SaveContactClickListener(activity, number));
        sheet.findViewById(R.id.info_report).setOnClickListener(v -> {
            // Kept in permissionSheet: ReportClickListener and ReportResponseCallback close it there.
            BottomSheetDialog report = sheet(activity, R.layout.sheet_report);
            activity.permissionSheet = report;
            // ReportClickListener receives the report sheet's name field, status view, progress
            // bar and the number, so it works on that sheet's views while sending.
            report.findViewById(R.id.report_send).setOnClickListener(new ReportClickListener(activity,
                    report.findViewById(R.id.report_name), report.findViewById(R.id.report_status),
                    report.findViewById(R.id.report_progress), number));
            report.show();
        });
        // The info sheet stays open under the report sheet; nothing here closes it.
        sheet.show();
    }
}
