/*
 * Holds eleven named int constants whose values run from 0x7f070000 to 0x7f07000a, each value used
 * once.
 */
package unnamed;

public final class BoolIds {

	/**
	 * The six abc_ names take 0x7f070000 to 0x7f070005, though not in listing order; the five
	 * default_ names follow with 0x7f070006 to 0x7f07000a.
	 */
	public static final int abc_action_bar_embed_tabs_pre_jb = 0x7f070000;
	public static final int abc_action_bar_expanded_action_views_exclusive = 0x7f070001;
	public static final int abc_config_actionMenuItemAllCaps = 0x7f070005;
	public static final int abc_config_allowActionMenuItemTextWithIcon = 0x7f070004;
	public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f070003;
	public static final int abc_split_action_bar_is_narrow = 0x7f070002;
	public static final int default_circle_indicator_centered = 0x7f070006;
	public static final int default_circle_indicator_snap = 0x7f070007;
	public static final int default_line_indicator_centered = 0x7f070008;
	public static final int default_title_indicator_selected_bold = 0x7f070009;
	public static final int default_underline_indicator_fades = 0x7f07000a;
}
