/*
 * Runs at launch. It checks connectivity, posts {"Version": versionCode} to the start URL from
 * resources, and hands the reply to SplashServerCallback. When offline it only shows a toast and
 * stays on this screen, with no retry. showUpdateDialog builds a non-cancelable dialog whose
 * button opens the update link.
 */
package evvoro.mozahemyab.numberbook.Activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.LinkClickListener;
import app.listeners.SplashServerCallback;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

import tasks.HttpTask;

import z3t.mozahemyab.numberbook.R;

/**
 * The launcher: sends the app's version to the start URL and lets SplashServerCallback store the
 * server's config and open MainActivity, or offer an update.
 */
public class SplashActivity extends AppCompatActivity {
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        // Returns without a request, leaving the progress bar as the layout shows it.
        if (!AppPrefs.isNetworkAvailable(this)) {
            showMessage("خطا در ارتباط با اینترنت");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // versionCode is this package's integer build number. NameNotFoundException cannot
            // occur for the app's own package name.
            body.put("Version", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        new HttpTask(this, new SplashServerCallback(this), body, getString(R.string.start_url)).execute();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog stays open after its button is tapped, so the app is not used before updating.
     */
    public static void showUpdateDialog(SplashActivity activity, String description, String url) {
        // The button gets a null listener at build time and a real one after show(). That keeps
        // AlertDialog from dismissing on click, and getButton would return null before show().
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(description)
                .setPositiveButton("به روز رسانی", null)
                .setCancelable(false)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LinkClickListener(activity, url));
    }
}
