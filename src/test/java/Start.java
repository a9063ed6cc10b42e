/*
 * Starts the app the way the launcher would, from the package's launch intent, and prints the
 * visible text of that first screen. It then waits until that screen starts another activity, and
 * builds and prints that one from the started intent. Each printed line is a TextView's class and
 * its text, or its hint when the text is empty, indented two spaces per level of the view tree.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (the normal test run leaves it out): runs the app from the launcher
 * activity against the server's stand-in and prints each screen it reaches.
 */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException unless the launch activity is an AppCompatActivity.
        Class<? extends AppCompatActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        AppCompatActivity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        print(screen);
        // screen is reassigned below, so the lambda gets this effectively final copy; peek leaves
        // the intent queued for getNextStartedActivity to take.
        AppCompatActivity current = screen;
        waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next).setup().get();
        print(screen);
    }

    private static void print(AppCompatActivity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
