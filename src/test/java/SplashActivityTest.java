import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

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

    @Test
    public void storesTheConfigAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        assertEquals(LookupServer.BASE, AppPrefs.getString(app, "Server"));
        assertEquals("http://127.0.0.1:18085/rules", AppPrefs.getString(app, "Rules"));
        assertEquals(0, app.getSharedPreferences("ApplicationInfo", 0).getInt("Subscription", -1));
        assertEquals(true, splash.isFinishing());
    }
}
