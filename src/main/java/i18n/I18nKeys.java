/*
 * Re-exports string resource ids from the generated R class as public static ints with the same
 * names. Each constant equals the R.string id of that name and is read when this class is loaded.
 */
package i18n;

import com.preference.driver.R;

/** String ids, read from the generated R. */
public final class I18nKeys {
    /**
     * Every constant here needs a string resource of the same name in the app module. Renaming or
     * removing that resource breaks this class at build time, so resources and constants must
     * change together.
     */
    public static final int key_implus_con_is_finish = R.string.key_implus_con_is_finish;
    public static final int key_implus_consultation_cs = R.string.key_implus_consultation_cs;
    public static final int key_implus_exit_queue_failed = R.string.key_implus_exit_queue_failed;
    public static final int key_implus_in_agent_mode = R.string.key_implus_in_agent_mode;
    public static final int key_implus_invite_ctrip_customer_service_failed = R.string.key_implus_invite_ctrip_customer_service_failed;
    public static final int key_implus_leave_message_tip = R.string.key_implus_leave_message_tip;
    public static final int key_implus_process_exit_queue = R.string.key_implus_process_exit_queue;
    public static final int key_implus_queue_information = R.string.key_implus_queue_information;
    public static final int key_implus_queue_number = R.string.key_implus_queue_number;
    public static final int key_implus_queuing = R.string.key_implus_queuing;
    public static final int key_implus_score_already = R.string.key_implus_score_already;
    public static final int key_implus_score_failed = R.string.key_implus_score_failed;
    public static final int key_implus_transfer_artificial_failed = R.string.key_implus_transfer_artificial_failed;
}
