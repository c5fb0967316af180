/*
 * Builds the launch intent from system properties, launches it, and drains the main looper. It
 * then walks the window's view tree and any showing dialog's view tree with print. Nothing is
 * asserted: the printed lines are the result.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): boots the real Application from the manifest and one activity
 * under Robolectric, the host here, then prints what the screen shows and the next activity it
 * started. Not a test of the app: it runs only when asked for with -Dtest=StartScreen.
 * -Dactivity=class name (default: the launcher), -Dextras=key=value,key=value.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        // An empty or absent activity property selects the package's launcher intent; otherwise
        // the given class name is set on a fresh intent.
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent.setClassName(context, name);
        }
        // Extras are split on commas and each pair on its first '=', so -Dextras=a=1,b=x=y gives
        // a="1" and b="x=y". Pairs with no '=' or with '=' first are skipped, including the single
        // empty string an absent property splits into. Every value is put as a String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // The class named by the intent's component is loaded so buildActivity creates that exact
        // type; asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Activity: " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Draining the main looper lets work the activity posted during setup run before the
        // screen is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen:");
        print(activity.getWindow().getDecorView());
        // Only the most recent dialog is considered, and it is printed only when it is showing and
        // has a window.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("Next activity: " + (next == null || next.getComponent() == null ? "none" : next.getComponent().getClassName()));
    }

    /**
     * Walks the tree depth-first in child order and prints each non-blank TextView text indented
     * by two spaces, so buttons and other TextView subclasses print too. A view that is not
     * VISIBLE is skipped with its whole subtree, so text inside a hidden group never prints.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
