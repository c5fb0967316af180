package res;

import com.preference.driver.R;

/** String ids, read from the generated R. */
public final class StringResources {
    public static final int key_implus_download_failed = R.string.key_implus_download_failed;
}
