/*
 * Checks MainActivity's auto-search switch, whose state is stored under OttoSearch, and the
 * buttons and bottom sheets that open links read from AppPrefs. Before the activity is built, each
 * link pref is filled with a loopback URL ending in its own key. The data URI of the next started
 * activity therefore shows which pref a control used. Permission state is set through Robolectric
 * shadows before the switch is toggled, since turning it on checks those permissions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import prefs.AppPrefs;

import z3t.mozahemyab.numberbook.R;

/** The auto-search switch with its permission sheet, and the link buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] permissions = {"android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.READ_PHONE_STATE"};
    private MainActivity main;

    @Before
    public void openMainScreen() {
        for (String key : new String[]{"Rules", "Support", "App", "RateUrl", "ListBuy", "MsgApp", "Share"}) {
            AppPrefs.putString(app, key, "http://127.0.0.1:18085/" + key);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void switchWithEveryPermissionStaysOn() {
        shadowOf(app).grantPermissions(permissions);
        ShadowSettings.setCanDrawOverlays(true);
        // With OttoSearch not yet stored the switch opens checked; the pref holds the inverse,
        // true after turning it off and false after turning it on.
        assertTrue(main.searchSwitch.isChecked());
        main.searchSwitch.setChecked(false);
        assertTrue(AppPrefs.getBoolean(app, "OttoSearch"));
        main.searchSwitch.setChecked(true);
        assertTrue(main.searchSwitch.isChecked());
        assertFalse(AppPrefs.getBoolean(app, "OttoSearch"));
        // With every permission and overlays allowed, turning the switch on shows no sheet; the
        // null check covers a run where no dialog was ever shown.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchWithAMissingPermissionShowsTheSheetAndTurnsOff() {
        // Contacts and phone state are granted, call log is not, and overlays are refused, so
        // turning the switch on meets a missing permission.
        shadowOf(app).grantPermissions(permissions[0], permissions[2]);
        ShadowSettings.setCanDrawOverlays(false);
        main.searchSwitch.setChecked(false);
        main.searchSwitch.setChecked(true);

        assertTrue(main.permissionSheet.isShowing());
        // The switch falls back off and OttoSearch stays true to match, while the sheet shows each
        // permission's status, granted in R.color.grin and missing in R.color.red.
        assertFalse(main.searchSwitch.isChecked());
        assertTrue(AppPrefs.getBoolean(app, "OttoSearch"));
        assertEquals("فعال", main.contactsStatusText.getText().toString());
        assertEquals(main.getResources().getColor(R.color.grin), main.contactsStatusText.getCurrentTextColor());
        assertEquals("غیر فعال", main.callLogStatusText.getText().toString());
        assertEquals(main.getResources().getColor(R.color.red), main.callLogStatusText.getCurrentTextColor());

        main.callLogRow.performClick();
        // Pins the request codes: 20 for the call-log permission request and 40 for the overlay
        // screen started for a result.
        assertEquals(20, shadowOf(main).getLastRequestedPermission().requestCode);
        main.overlayRow.performClick();
        assertEquals(40, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    private String opened() {
        // Pops the next started intent, so each call sees only what the click just before it
        // started.
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    @Test
    public void linkButtonsAndSheetsOpenTheirLinks() {
        main.findViewById(R.id.rules).performClick();
        assertEquals("http://127.0.0.1:18085/Rules", opened());
        main.findViewById(R.id.support).performClick();
        assertEquals("http://127.0.0.1:18085/Support", opened());
        main.findViewById(R.id.app).performClick();
        assertEquals("http://127.0.0.1:18085/App", opened());
        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser wrapping the real intent, and that inner intent's EXTRA_TEXT
        // carries the Share link.
        assertEquals("http://127.0.0.1:18085/Share", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.rate).performClick();
        BottomSheetDialog rate = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_send).performClick();
        assertEquals("http://127.0.0.1:18085/RateUrl", opened());
        // Send opens RateUrl, stores Rate as true and closes the sheet, so a fresh sheet is
        // fetched for the cancel check.
        assertTrue(AppPrefs.getBoolean(app, "Rate"));
        assertFalse(rate.isShowing());
        main.findViewById(R.id.rate).performClick();
        rate = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_cancel).performClick();
        assertFalse(rate.isShowing());

        int[] rows = {R.id.more_support, R.id.more_list_buy, R.id.more_app, R.id.more_msg_app};
        String[] links = {"Support", "ListBuy", "App", "MsgApp"};
        for (int i = 0; i < rows.length; i++) {
            // The sheet is reopened each round because picking a row closes it.
            main.findViewById(R.id.more).performClick();
            BottomSheetDialog more = (BottomSheetDialog) ShadowDialog.getLatestDialog();
            more.findViewById(rows[i]).performClick();
            assertEquals("http://127.0.0.1:18085/" + links[i], opened());
            assertFalse(more.isShowing());
        }
    }
}
