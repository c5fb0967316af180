package app.share;

import java.util.List;

/**
 * Callback for download + preparation results. Receives the list of local file
 * paths, or null when there was nothing to prepare.
 */
public interface ShareResultCallback {
    /**
     * An empty list, not null, means every source failed.
     */
    void onResult(List<String> paths);
}
