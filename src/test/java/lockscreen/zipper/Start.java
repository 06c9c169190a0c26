/*
 * Starts the app's launcher activity in Robolectric, drains main-thread work, then prints the
 * shown view tree depth-first, indenting two spaces per level.
 */
package lockscreen.zipper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start command (README): opens the launcher activity and prints each visible view's id and text. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the manifest has no launcher activity, which ends the run
        // here with a NullPointerException.
        Class<?> screen = Class.forName(launch.getComponent().getClassName());
        View root = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), launch).setup().get()
                .getWindow().getDecorView();
        // Each round sleeps 50 ms and then runs the main looper's queued tasks, so work that posts
        // further work gets twenty chances to finish before printing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(root, "");
    }

    static void print(View view, String indent) {
        // isShown also checks every ancestor, so a hidden view prunes its whole subtree.
        if (!view.isShown()) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
