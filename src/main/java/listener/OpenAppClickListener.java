/*
 * Launches SplashActivity rather than MainActivity, so opening the app from the popup runs the
 * version check and server call again.
 */
package listener;

import android.content.Intent;
import android.view.View;

import evvoro.mozahemyab.numberbook.Activitys.SplashActivity;
import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Opens the app from the popup. Started from the receiver's context, so it needs a new task.
 */
public final class OpenAppClickListener implements View.OnClickListener {
    private final CallBroadcastReceiver receiver;

    public OpenAppClickListener(CallBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        // The intent names the class explicitly, so no app chooser appears.
        Intent intent = new Intent(receiver.context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiver.context.startActivity(intent);
    }
}
