package ctrip.base.ui.imageeditor.styleimpl.loading;

import android.app.Activity;

/** Loading indicator of the image editor. */
public interface ILoading {
    void show(Activity activity, LoadingConfig config);

    void dismiss();
}
