package ui.util;

import androidx.annotation.StringRes;

/**
 * Looks up a string by key, falling back to a resource id or string.
 */
public interface StringResolver {
    String resolveStringRes(String key, @StringRes int default_id);
    String resolveString(String key, String defaultString);
}
