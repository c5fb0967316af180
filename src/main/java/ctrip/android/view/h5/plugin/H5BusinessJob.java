package ctrip.android.view.h5.plugin;

import android.app.Activity;

import org.json.JSONObject;

/** A business task a page asks the app for by number (Business_a.doBusinessJob). */
public interface H5BusinessJob {
    /** Runs the job with the page's parameters; the result goes back to the page (null: none). */
    JSONObject doBusinessJob(Activity activity, JSONObject params);
}
