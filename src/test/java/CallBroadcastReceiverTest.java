/*
 * Tests the incoming-call popup end to end. A PHONE_STATE broadcast with a ringing state and a
 * number reaches CallBroadcastReceiver, which looks the number up and shows its popup through the
 * window manager. The cases are a number the server knows, one it does not, one found in the
 * phone's contacts, the auto-search preference, dragging and closing, and a second call arriving
 * while a popup is up. The receiver's static popupView is the shared state each test reads and
 * setUp clears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import evvoro.mozahemyab.numberbook.Activitys.SplashActivity;
import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPrefs;

import z3t.mozahemyab.numberbook.R;

public class CallBroadcastReceiverTest extends AppTest {
    /**
     * The Robolectric application: broadcasts go out through it, and started activities are read
     * back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: one number with a name. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as successfully loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only a display-name column. A lookup URI ending in the known number
            // gets one row, and every other URI gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            if (uri.getLastPathSegment().equals("09127777777")) {
                cursor.addRow(new Object[]{"مامان"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // popupView is static and outlives each test, so it is cleared first. Otherwise ring's
        // wait would pass at once on the previous test's popup.
        CallBroadcastReceiver.popupView = null;
        // Points server lookups at the local LookupServer for every test.
        AppPrefs.putString(app, "Server", LookupServer.BASE);
        // Registers Contacts under the contacts authority, so contact lookups made during a test
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private void ring(String number) {
        // Matches the shape of the system's call-state broadcast: a state extra plus the incoming
        // number.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra("incoming_number", number));
        // Returns once a popup exists. Its contents may still be loading, so tests wait again for
        // the part they check.
        waitFor(() -> CallBroadcastReceiver.popupView != null);
    }

    private static View popup(int id) {
        return CallBroadcastReceiver.popupView.findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) popup(id)).getText().toString();
    }

    @Test
    public void aFoundNumberShowsItsNameAndItsButtons() {
        ring("09121234567");
        // Waits until the reply has been handled, which shows as the button row becoming visible.
        waitFor(() -> popup(R.id.list_seting).getVisibility() == View.VISIBLE);
        assertEquals("علی رضایی", text(R.id.pup_name));
        assertEquals("09121234567", text(R.id.pup_number));
        assertEquals(View.GONE, popup(R.id.error_lyt).getVisibility());

        // Each click starts one activity, and getNextStartedActivity reads them back in order, so
        // each assertion matches the click just before it.
        popup(R.id.call).performClick();
        assertEquals("tel:09121234567", shadowOf(app).getNextStartedActivity().getDataString());
        popup(R.id.sms).performClick();
        assertEquals("sms:09121234567", shadowOf(app).getNextStartedActivity().getDataString());
        popup(R.id.save).performClick();
        assertEquals("09121234567", shadowOf(app).getNextStartedActivity().getStringExtra("phone"));
        popup(R.id.open_app).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // Masks the flags so only the new-task bit is compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() {
        ring("09350000000");
        // An unknown number shows the error area with the server's text and hides both the profile
        // and the button rows.
        waitFor(() -> popup(R.id.error_lyt).getVisibility() == View.VISIBLE);
        assertEquals("این شماره در دفترچه ثبت نشده است", text(R.id.error_text));
        assertEquals(View.GONE, popup(R.id.user_search).getVisibility());
        assertEquals(View.GONE, popup(R.id.list_seting).getVisibility());
    }

    @Test
    public void aContactShowsItsNameWithoutAskingTheServer() throws Exception {
        // With the server stopped, the name can only come from the contacts provider, which proves
        // the server was not needed.
        server.stop();
        try {
            ring("09127777777");
            // No further wait is needed, because the name is already filled in when the popup
            // first appears.
            assertEquals("مامان", text(R.id.pup_name));
            assertEquals(View.VISIBLE, popup(R.id.list_seting).getVisibility());
        } finally {
            // A new server is started so that AppTest's @After step has a running server to stop.
            server = new LookupServer();
        }
    }

    @Test
    public void autoSearchOffShowsNothing() {
        // OttoSearch true turns auto-search off.
        AppPrefs.putBoolean(app, "OttoSearch", true);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra("incoming_number", "09121234567"));
        // One idle delivers the broadcast. With no reply to wait for, a popup would already exist
        // if one were going to be shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallBroadcastReceiver.popupView);
    }

    @Test
    public void thePopupMovesWhenDraggedAndClosesWithItsButton() {
        ring("09121234567");
        View popup = CallBroadcastReceiver.popupView;
        long now = SystemClock.uptimeMillis();
        // The popup starts at (0, 0), so a down at (200, 120) and a move to (250, 210) shift it by
        // (50, 90).
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 120, 0));
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 210, 0));
        // The new position is read from the window's layout parameters.
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) popup.getLayoutParams();
        assertEquals(50, moved.x);
        assertEquals(90, moved.y);

        popup(R.id.pup_close).performClick();
        // The close button both removes the view and clears the static popupView.
        assertNull(CallBroadcastReceiver.popupView);
    }

    @Test
    public void aSecondCallReplacesTheFirstPopup() {
        ring("09121234567");
        View first = CallBroadcastReceiver.popupView;
        ring("09350000000");
        // The first popup is detached from the window, not just hidden, and the new one is
        // attached in its place.
        assertFalse(first.isAttachedToWindow());
        assertTrue(CallBroadcastReceiver.popupView.isAttachedToWindow());
    }
}
