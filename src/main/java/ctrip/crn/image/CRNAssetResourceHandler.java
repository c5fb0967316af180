package ctrip.crn.image;

import android.content.Context;
import android.net.Uri;

/** Resolves asset/bundle image URIs of CRN pages to files (Uri.EMPTY when missing). */
public interface CRNAssetResourceHandler {
    Uri resolveResource(Context context, Uri uri);
}
