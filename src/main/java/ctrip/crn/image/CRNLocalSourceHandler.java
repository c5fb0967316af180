package ctrip.crn.image;

import android.content.Context;

/** Finds the drawable id of a local image name used by a CRN page (0 when none). */
public interface CRNLocalSourceHandler {
    int resolveResourceId(Context context, String name);
}
