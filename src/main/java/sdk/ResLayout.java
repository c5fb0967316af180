/*
 * Exposes three generated layout ids under fixed names, each holding the R.layout field of the
 * same name.
 */
package sdk;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class ResLayout {
    public static final int implus_ctl01_detail_item = R.layout.implus_ctl01_detail_item;
    public static final int implus_recycle_item_chat_ctl01 = R.layout.implus_recycle_item_chat_ctl01;
    public static final int implus_vendor_fragment_con_with_back = R.layout.implus_vendor_fragment_con_with_back;
}
