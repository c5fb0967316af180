/*
 * Callback that receives a resolved RedirectTarget together with a map of business parameters.
 */
package app.patch;

import java.util.Map;

public interface ResultCallback {
    void onResult(RedirectTarget target, Map<String, Object> bizParams);
}
