/*
 * Maps string resource names to integer ids. Most fields are constant variables with initializers,
 * and javac copies their values into each caller at compile time. The 71 key_datetime_ fields and
 * shark_version are blank finals set in the static block, so callers read them from this class at
 * run time. Values rise in declaration order, from 2131820544 to 2131826662, with gaps where ids
 * are not declared here.
 */
package app.res2;

/**
 * Final blocks subclassing. Every member is a static int, so an instance would carry no state.
 */
public final class StringIds {
	/**
	 * The 27 abc_ ids from here to abc_toolbar_collapse_description are consecutive, running from
	 * 2131820544 to 2131820570. Because the initializer is a constant expression, callers get
	 * 2131820544 copied in at compile time, so changing the value requires rebuilding them.
	 */
	public static final int abc_action_bar_home_description = 2131820544;

	public static final int abc_action_bar_up_description = 2131820545;

	public static final int abc_action_menu_overflow_description = 2131820546;

	public static final int abc_action_mode_done = 2131820547;

	public static final int abc_activity_chooser_view_see_all = 2131820548;

	public static final int abc_activitychooserview_choose_application = 2131820549;

	public static final int abc_capital_off = 2131820550;

	public static final int abc_capital_on = 2131820551;

	public static final int abc_menu_alt_shortcut_label = 2131820552;

	public static final int abc_menu_ctrl_shortcut_label = 2131820553;

	public static final int abc_menu_delete_shortcut_label = 2131820554;

	public static final int abc_menu_enter_shortcut_label = 2131820555;

	public static final int abc_menu_function_shortcut_label = 2131820556;

	public static final int abc_menu_meta_shortcut_label = 2131820557;

	public static final int abc_menu_shift_shortcut_label = 2131820558;

	public static final int abc_menu_space_shortcut_label = 2131820559;

	public static final int abc_menu_sym_shortcut_label = 2131820560;

	public static final int abc_prepend_shortcut_label = 2131820561;

	public static final int abc_search_hint = 2131820562;

	public static final int abc_searchview_description_clear = 2131820563;

	public static final int abc_searchview_description_query = 2131820564;

	public static final int abc_searchview_description_search = 2131820565;

	public static final int abc_searchview_description_submit = 2131820566;

	public static final int abc_searchview_description_voice = 2131820567;

	public static final int abc_shareactionprovider_share_with = 2131820568;

	public static final int abc_shareactionprovider_share_with_application = 2131820569;

	public static final int abc_toolbar_collapse_description = 2131820570;

	/**
	 * After the abc_ run the values jump from 2131820570 to 2131820607; the ids in between are not
	 * declared in this class.
	 */
	public static final int app_name = 2131820607;

	/**
	 * A compile-time constant like the abc_ fields. 2131820699 still sorts below every
	 * key_datetime_ value, so value order keeps matching declaration order.
	 */
	public static final int common_google_play_services_unknown_issue = 2131820699;

	/**
	 * First of the 71 key_datetime_ blank finals. There is no initializer here, so the static
	 * block must assign it exactly once or the class does not compile. Because these are not
	 * constant variables, they cannot be used as switch case labels or annotation values.
	 */
	public static final int key_datetime_d_full;

	public static final int key_datetime_d_short;

	public static final int key_datetime_de_full;

	public static final int key_datetime_de_short;

	public static final int key_datetime_e_full;

	public static final int key_datetime_e_short;

	public static final int key_datetime_ehm_full;

	public static final int key_datetime_ehm_full_meridiem;

	public static final int key_datetime_ehm_short;

	public static final int key_datetime_ehm_short_meridiem;

	public static final int key_datetime_ehms_full;

	public static final int key_datetime_ehms_full_meridiem;

	public static final int key_datetime_ehms_short;

	public static final int key_datetime_ehms_short_meridiem;

	public static final int key_datetime_hm;

	public static final int key_datetime_hm_meridiem;

	public static final int key_datetime_hms;

	public static final int key_datetime_hms_meridiem;

	public static final int key_datetime_m_full;

	public static final int key_datetime_m_short;

	public static final int key_datetime_md_full;

	public static final int key_datetime_md_short;

	public static final int key_datetime_mde_full_m_full_e;

	public static final int key_datetime_mde_full_m_short_e;

	public static final int key_datetime_mde_short_m_full_e;

	public static final int key_datetime_mde_short_m_short_e;

	public static final int key_datetime_mdhm_full;

	public static final int key_datetime_mdhm_full_meridiem;

	public static final int key_datetime_mdhm_short;

	public static final int key_datetime_mdhm_short_meridiem;

	public static final int key_datetime_mdhme_full_m_full_e;

	public static final int key_datetime_mdhme_full_m_full_e_meridiem;

	public static final int key_datetime_mdhme_short_m_short_e;

	public static final int key_datetime_mdhme_short_m_short_e_meridiem;

	public static final int key_datetime_mdhms_full;

	public static final int key_datetime_mdhms_full_meridiem;

	public static final int key_datetime_mdhms_short;

	public static final int key_datetime_mdhms_short_meridiem;

	/**
	 * key_datetime_y is assigned 2131822140, two above key_datetime_mdhms_short_meridiem at
	 * 2131822138, which keeps the run strictly increasing.
	 */
	public static final int key_datetime_y;

	public static final int key_datetime_ym_full;

	public static final int key_datetime_ym_short;

	public static final int key_datetime_ymd_full;

	public static final int key_datetime_ymd_short;

	public static final int key_datetime_ymde_full_m_full_e;

	public static final int key_datetime_ymde_full_m_short_e;

	public static final int key_datetime_ymde_short_m_full_e;

	public static final int key_datetime_ymde_short_m_short_e;

	public static final int key_datetime_ymdhm_full;

	public static final int key_datetime_ymdhm_full_meridiem;

	public static final int key_datetime_ymdhm_short;

	public static final int key_datetime_ymdhm_short_meridiem;

	public static final int key_datetime_ymdhme_full_m_full_e;

	public static final int key_datetime_ymdhme_full_m_full_e_meridiem;

	public static final int key_datetime_ymdhme_full_m_short_e;

	public static final int key_datetime_ymdhme_full_m_short_e_meridiem;

	public static final int key_datetime_ymdhme_short_m_full_e;

	public static final int key_datetime_ymdhme_short_m_full_e_meridiem;

	public static final int key_datetime_ymdhme_short_m_short_e;

	public static final int key_datetime_ymdhme_short_m_short_e_meridiem;

	public static final int key_datetime_ymdhms_full;

	public static final int key_datetime_ymdhms_full_meridiem;

	public static final int key_datetime_ymdhms_short;

	public static final int key_datetime_ymdhms_short_meridiem;

	public static final int key_datetime_ymdhmse_full_m_full_e;

	public static final int key_datetime_ymdhmse_full_m_full_e_meridiem;

	public static final int key_datetime_ymdhmse_full_m_short_e;

	public static final int key_datetime_ymdhmse_full_m_short_e_meridiem;

	public static final int key_datetime_ymdhmse_short_m_full_e;

	public static final int key_datetime_ymdhmse_short_m_full_e_meridiem;

	public static final int key_datetime_ymdhmse_short_m_short_e;

	public static final int key_datetime_ymdhmse_short_m_short_e_meridiem;

	/**
	 * An initialized constant again; 2131826599 lies well above the last key_datetime_ value,
	 * 2131822212.
	 */
	public static final int search_menu_title = 2131826599;

	/**
	 * A blank final like the key_datetime_ fields. Its value, 2131826638, falls between
	 * search_menu_title and status_bar_notification_info_overflow in value as well as in position.
	 */
	public static final int shark_version;

	/**
	 * The highest value in the class, 2131826662. The initializer makes it a compile-time
	 * constant, unlike shark_version just above.
	 */
	public static final int status_bar_notification_info_overflow = 2131826662;

	static {
		// Assigns the blank finals in declaration order, so the values rise from 2131822048
		// reading top to bottom. A field declared above without a line here fails to compile, and
		// so does a second assignment to the same field.
		key_datetime_d_full = 2131822048;
		key_datetime_d_short = 2131822051;
		key_datetime_de_full = 2131822054;
		key_datetime_de_short = 2131822056;
		key_datetime_e_full = 2131822058;
		key_datetime_e_short = 2131822061;
		key_datetime_ehm_full = 2131822064;
		key_datetime_ehm_full_meridiem = 2131822066;
		key_datetime_ehm_short = 2131822068;
		key_datetime_ehm_short_meridiem = 2131822070;
		key_datetime_ehms_full = 2131822072;
		key_datetime_ehms_full_meridiem = 2131822074;
		key_datetime_ehms_short = 2131822076;
		key_datetime_ehms_short_meridiem = 2131822078;
		key_datetime_hm = 2131822080;
		key_datetime_hm_meridiem = 2131822082;
		// A step of 4, from 2131822082 to 2131822086; most neighbouring assignments in this block
		// differ by 2 or 3.
		key_datetime_hms = 2131822086;
		key_datetime_hms_meridiem = 2131822088;
		// The step from 2131822088 to 2131822094 is 6, the widest in this block.
		key_datetime_m_full = 2131822094;
		key_datetime_m_short = 2131822097;
		key_datetime_md_full = 2131822100;
		key_datetime_md_short = 2131822103;
		key_datetime_mde_full_m_full_e = 2131822106;
		key_datetime_mde_full_m_short_e = 2131822108;
		key_datetime_mde_short_m_full_e = 2131822110;
		key_datetime_mde_short_m_short_e = 2131822112;
		key_datetime_mdhm_full = 2131822114;
		key_datetime_mdhm_full_meridiem = 2131822116;
		key_datetime_mdhm_short = 2131822118;
		key_datetime_mdhm_short_meridiem = 2131822120;
		key_datetime_mdhme_full_m_full_e = 2131822122;
		key_datetime_mdhme_full_m_full_e_meridiem = 2131822124;
		key_datetime_mdhme_short_m_short_e = 2131822127;
		key_datetime_mdhme_short_m_short_e_meridiem = 2131822129;
		key_datetime_mdhms_full = 2131822132;
		key_datetime_mdhms_full_meridiem = 2131822134;
		key_datetime_mdhms_short = 2131822136;
		key_datetime_mdhms_short_meridiem = 2131822138;
		key_datetime_y = 2131822140;
		key_datetime_ym_full = 2131822143;
		key_datetime_ym_short = 2131822146;
		key_datetime_ymd_full = 2131822149;
		key_datetime_ymd_short = 2131822152;
		key_datetime_ymde_full_m_full_e = 2131822155;
		key_datetime_ymde_full_m_short_e = 2131822157;
		key_datetime_ymde_short_m_full_e = 2131822159;
		key_datetime_ymde_short_m_short_e = 2131822161;
		key_datetime_ymdhm_full = 2131822163;
		key_datetime_ymdhm_full_meridiem = 2131822165;
		key_datetime_ymdhm_short = 2131822167;
		key_datetime_ymdhm_short_meridiem = 2131822169;
		key_datetime_ymdhme_full_m_full_e = 2131822171;
		key_datetime_ymdhme_full_m_full_e_meridiem = 2131822173;
		key_datetime_ymdhme_full_m_short_e = 2131822175;
		key_datetime_ymdhme_full_m_short_e_meridiem = 2131822177;
		key_datetime_ymdhme_short_m_full_e = 2131822180;
		key_datetime_ymdhme_short_m_full_e_meridiem = 2131822182;
		key_datetime_ymdhme_short_m_short_e = 2131822184;
		key_datetime_ymdhme_short_m_short_e_meridiem = 2131822186;
		key_datetime_ymdhms_full = 2131822189;
		key_datetime_ymdhms_full_meridiem = 2131822191;
		key_datetime_ymdhms_short = 2131822193;
		key_datetime_ymdhms_short_meridiem = 2131822195;
		key_datetime_ymdhmse_full_m_full_e = 2131822197;
		key_datetime_ymdhmse_full_m_full_e_meridiem = 2131822199;
		key_datetime_ymdhmse_full_m_short_e = 2131822201;
		key_datetime_ymdhmse_full_m_short_e_meridiem = 2131822203;
		key_datetime_ymdhmse_short_m_full_e = 2131822206;
		key_datetime_ymdhmse_short_m_full_e_meridiem = 2131822208;
		key_datetime_ymdhmse_short_m_short_e = 2131822210;
		key_datetime_ymdhmse_short_m_short_e_meridiem = 2131822212;
		// shark_version is set after all 71 key_datetime_ fields. Because callers read it at run
		// time, its value can change here without recompiling them.
		shark_version = 2131826638;
	}
}
