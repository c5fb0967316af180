package ctrip.crn.image;

import android.net.Uri;

import java.util.HashMap;

/** Rewrites network image URIs of CRN pages; ubtMap collects trace data of the page's images. */
public interface CRNImageResourceHandler {
    Uri resolveUri(Uri uri, HashMap<String, String> ubtMap);
}
