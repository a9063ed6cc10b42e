package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import evvoro.mozahemyab.numberbook.Activitys.SplashActivity;

/**
 * Opens a URL in whatever app handles ACTION_VIEW, and shows a toast if none can.
 */
public final class LinkClickListener implements View.OnClickListener {
    private final SplashActivity activity;
    private final String url;

    public LinkClickListener(SplashActivity activity, String str) {
        this.activity = activity;
        this.url = str;
    }

    @Override
    public final void onClick(View view) {
        // startActivity throws ActivityNotFoundException when no app handles the URI, so the catch
        // turns that into a short toast.
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
        } catch (Exception unused) {
            Toast.makeText(this.activity, "خطا در وجود لینک", Toast.LENGTH_SHORT).show();
        }
    }
}
