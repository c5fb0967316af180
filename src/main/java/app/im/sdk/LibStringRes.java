package app.im.sdk;

import com.preference.driver.R;

/** String ids, read from the generated R. */
public final class LibStringRes {
    public static final int key_implus_not_support_message_type = R.string.key_implus_not_support_message_type;
}
