package ImkitR;

import com.preference.driver.R;

/** String ids, read from the generated R. */
public final class StringRes {
    public static final int key_implus_ctrip_customer_service = R.string.key_implus_ctrip_customer_service;
    public static final int key_implus_intelligent_cs = R.string.key_implus_intelligent_cs;
}
