/*
 * Runs as a JUnit test under Robolectric, so a screen can be started and inspected without a
 * device. launch starts the StubServer signed in as demo, builds the named activity, and pumps the
 * main looper for about a second. It then prints the visible view tree. print walks that tree
 * depth first and lists only views that have an app resource id or some text. The server is
 * stopped in finally, so a bad class name or a failed setup still frees its port.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.up91.android.edu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;

/**
 * The start command, not a test: mvn -B test -Dtest=Launcher -Dscreen=LiveAudioTest starts the stand-in server,
 * signs in the demo user, starts the screen from the manifest's application and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // A simple class name in the view.activity package; without -Dscreen it defaults to
        // HomeActivty.
        String screen = System.getProperty("screen", "HomeActivty");
        StubServer server = TestBackend.start("demo");
        try {
            // A wrong name throws ClassNotFoundException, and a class that is not an Activity
            // throws ClassCastException from asSubclass.
            Class<? extends Activity> type = Class.forName("com.hy.up91.android.edu.view.activity." + screen)
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type))
                    .setup().get();
            // 50 rounds of idling with 20 ms sleeps give background requests about a second to
            // post their results to the main thread before the tree is printed.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + screen + " shows:");
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view ends its branch, so the children of an invisible group are skipped
        // too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Android gives the app's own resources ids whose top byte is 0x7f, and only those are
        // looked up by name; any other id prints without one.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // A view with neither an id nor text is not printed, but its children still are, one
        // indent level deeper.
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
