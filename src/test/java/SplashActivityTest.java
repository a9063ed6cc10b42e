/*
 * Runs SplashActivity against the loopback server, whose latest and oldest fields decide what the
 * Splash reply says about the app's version. startAndWaitForReply waits for any of three outcomes:
 * finishing into MainActivity, a toast, or a dialog. One helper therefore serves the success,
 * refusal, error and update cases.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;
import evvoro.mozahemyab.numberbook.Activitys.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPrefs;

public class SplashActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity startAndWaitForReply() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.isFinishing() || ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    @Test
    public void storesTheConfigAndOpensTheMainScreen() {
        SplashActivity splash = startAndWaitForReply();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(LookupServer.BASE, AppPrefs.getString(app, "Server"));
        assertEquals("http://127.0.0.1:18085/rules", AppPrefs.getString(app, "Rules"));
        // The Splash config lands in two stores: Server and the links through AppPrefs, and
        // Subscription as an int in the ApplicationInfo prefs, where the -1 default would show it
        // missing.
        assertEquals(0, app.getSharedPreferences("ApplicationInfo", 0).getInt("Subscription", -1));
    }

    @Test
    public void offersAnUpdateWhoseButtonOpensItsLink() {
        // Raising latest to 2 makes the reply's Update status true for the app's version, so the
        // dialog appears and the config is not stored, leaving Server empty.
        server.latest = 2;
        SplashActivity splash = startAndWaitForReply();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("نسخه جدید با جستجوی سریع تر آماده است", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(splash.isFinishing());
        assertEquals("", AppPrefs.getString(app, "Server"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18085/update", view.getDataString());
    }

    @Test
    public void showsTheServersRefusal() {
        // Raising oldest to 2 makes the Splash reply refuse the app's version; its Message is
        // shown and no screen follows.
        server.oldest = 2;
        SplashActivity splash = startAndWaitForReply();
        assertEquals("این نسخه دیگر پشتیبانی نمی شود", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerShowsAnError() throws Exception {
        server.stop();
        try {
            startAndWaitForReply();
            assertEquals("خطا در ارتباط با سرور", ShadowToast.getTextOfLatestToast());
        } finally {
            // The new server binds the same port again, so the inherited server field refers to a
            // running one after this test.
            server = new LookupServer();
        }
    }

    @Test
    public void withoutANetworkNothingIsAsked() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Checked right after setup without waiting, as no request is made without a network.
        assertEquals("خطا در ارتباط با اینترنت", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
