package qunar.legoOld.utils.tuski;

import android.content.Context;
import android.widget.Toast;

/** A short message shown over the screen for a given time, then gone by itself. */
public class Tuski {

    private final Context context;
    private final CharSequence text;
    private final long duration;

    private Tuski(Context context, CharSequence text, long duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    /** duration in milliseconds. */
    public static Tuski makeText(Context context, CharSequence text, long duration) {
        return new Tuski(context, text, duration);
    }

    public void show() {
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
