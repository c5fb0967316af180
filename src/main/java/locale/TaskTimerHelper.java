package locale;

import android.app.Activity;
import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** The country the app runs for; changing it reloads the screen on top so it shows the new country. */
public final class TaskTimerHelper {
    private static final TaskTimerHelper INSTANCE = new TaskTimerHelper();

    public static TaskTimerHelper getInstance() {
        return INSTANCE;
    }

    public void updateCountry(Activity activity, String countryCode) {
        Context context = activity != null ? activity : FoundationContextHolder.getContext();
        if (context == null || countryCode == null) return;
        String old = context.getSharedPreferences("locale", Context.MODE_PRIVATE).getString("countryCode", null);
        context.getSharedPreferences("locale", Context.MODE_PRIVATE).edit().putString("countryCode", countryCode).apply();
        if (activity != null && !activity.isFinishing() && !countryCode.equals(old)) activity.recreate();
    }
}
