/*
 * Resource ids for string arrays, kept as int constants so shared code can name the arrays through
 * this class. Most fields get their value in their declaration, which makes them compile-time
 * constants that the compiler copies into each class using them. The four backup fields are blank
 * finals assigned once in the static initializer instead. Blank finals are not compile-time
 * constants, so users read them from this class at run time and cannot use them as switch case
 * labels.
 */
package com.app.share;

/** Resource ID registry */
public final class ArrayIds
{
	public static final int shr_m_alarm_reminder_min_desc		= 2131492885;
	public static final int shr_m_alarm_reminder_type			= 2131492886;
	public static final int shr_m_alarm_snooze_interval_key		= 2131492887;
	public static final int shr_m_alarm_snooze_interval_val		= 2131492888;
	public static final int shr_m_amzn_locale_desc				= 2131492889;
	public static final int shr_m_amzn_locale_val				= 2131492890;
	public static final int shr_m_backup_gdrive					= 2131492891;
	public static final int shr_m_backup_gdrive2				= 2131492892;
	/**
	 * Left without an initializer, so the static block below must assign it exactly once or the
	 * class fails to compile.
	 */
	public static final int shr_m_backup_interval_key;
	public static final int shr_m_backup_interval_val;
	public static final int shr_m_backup_online;
	public static final int shr_m_backup_online2;
	public static final int shr_m_cal_start_day					= 2131492897;
	public static final int shr_m_cal_start_day_key				= 2131492898;
	public static final int shr_m_color_pikr_type_desc			= 2131492899;
	public static final int shr_m_color_pikr_type_key			= 2131492900;
	public static final int shr_m_expn_item_disp_option			= 2131492901;
	public static final int shr_m_expn_item_sort_order			= 2131492902;
	public static final int shr_m_expn_label_disp_option		= 2131492903;
	public static final int shr_m_expn_label_sort_order			= 2131492904;
	public static final int shr_m_gcalsync_action_desc			= 2131492905;
	public static final int shr_m_gcalsync_admin_menu_desc		= 2131492906;
	public static final int shr_m_lock_orientation_desc			= 2131492907;
	public static final int shr_m_lock_orientation_key			= 2131492908;
	public static final int shr_m_shortcut_location_desc		= 2131492909;
	public static final int shr_m_shortcut_location_key			= 2131492910;
	public static final int shr_m_task_check_items				= 2131492911;
	public static final int shr_m_task_item_disp_option			= 2131492912;
	public static final int shr_m_task_item_sort_order			= 2131492913;
	public static final int shr_m_task_label_disp_option		= 2131492914;
	public static final int shr_m_task_label_sort_order			= 2131492915;
	public static final int shr_m_task_send_option				= 2131492916;
	public static final int shr_m_time_rounding_rule_desc		= 2131492917;
	public static final int shr_m_time_rounding_rule_val		= 2131492918;

	static {
		// These four values fill the gap between shr_m_backup_gdrive2 and shr_m_cal_start_day, so
		// every field in the class holds a distinct value.
		shr_m_backup_interval_key = 2131492893;
		shr_m_backup_interval_val = 2131492894;
		shr_m_backup_online = 2131492895;
		shr_m_backup_online2 = 2131492896;
	}
}
