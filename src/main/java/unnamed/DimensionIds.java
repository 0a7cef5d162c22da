/*
 * Holds int constants under dimension-style names.
 */
package unnamed;

public final class DimensionIds {
    
    /**
     * Initialized in its declaration, so it is a compile-time constant and the compiler copies its
     * value into any class that reads it, which must be recompiled if the value changes; this
     * holds for each field up to abc_search_view_text_min_width.
     */
    public static final int abc_action_bar_default_height = 2131296258;
    public static final int abc_action_bar_icon_vertical_padding = 2131296259;
    public static final int abc_action_bar_progress_bar_size = 2131296266;
    public static final int abc_action_bar_stacked_max_height = 2131296265;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296257;
    public static final int abc_action_bar_subtitle_bottom_margin = 2131296263;
    public static final int abc_action_bar_subtitle_text_size = 2131296261;
    public static final int abc_action_bar_subtitle_top_margin = 2131296262;
    public static final int abc_action_bar_title_text_size = 2131296260;
    public static final int abc_action_button_min_width = 2131296264;
    public static final int abc_config_prefDialogWidth = 2131296256;
    public static final int abc_dropdownitem_icon_width = 2131296272;
    public static final int abc_dropdownitem_text_padding_left = 2131296270;
    public static final int abc_dropdownitem_text_padding_right = 2131296271;
    public static final int abc_panel_menu_list_width = 2131296267;
    public static final int abc_search_view_preferred_width = 2131296269;
    public static final int abc_search_view_text_min_width = 2131296268;
    /**
     * This field and the twelve that follow are declared blank and assigned in the static block,
     * so they are not compile-time constants: their values are read when this class initializes,
     * and they cannot be used as switch case labels.
     */
    public static final int default_circle_indicator_radius;
    public static final int default_circle_indicator_stroke_width;
    public static final int default_line_indicator_gap_width;
    public static final int default_line_indicator_line_width;
    public static final int default_line_indicator_stroke_width;
    public static final int default_title_indicator_clip_padding;
    public static final int default_title_indicator_footer_indicator_height;
    public static final int default_title_indicator_footer_indicator_underline_padding;
    public static final int default_title_indicator_footer_line_height;
    public static final int default_title_indicator_footer_padding;
    public static final int default_title_indicator_text_size;
    public static final int default_title_indicator_title_padding;
    public static final int default_title_indicator_top_padding;
    /**
     * These four dialog fields are initialized inline again, so, unlike the default_ fields above
     * them, they are compile-time constants.
     */
    public static final int dialog_fixed_height_major = 2131296275;
    public static final int dialog_fixed_height_minor = 2131296276;
    public static final int dialog_fixed_width_major = 2131296273;
    public static final int dialog_fixed_width_minor = 2131296274;
    
    static {
        // Each blank final must be assigned exactly once here, or the class does not compile.
        default_circle_indicator_radius = 2131296277;
        default_circle_indicator_stroke_width = 2131296278;
        default_line_indicator_gap_width = 2131296280;
        default_line_indicator_line_width = 2131296279;
        default_line_indicator_stroke_width = 2131296281;
        default_title_indicator_clip_padding = 2131296282;
        default_title_indicator_footer_indicator_height = 2131296284;
        default_title_indicator_footer_indicator_underline_padding = 2131296285;
        default_title_indicator_footer_line_height = 2131296283;
        default_title_indicator_footer_padding = 2131296286;
        default_title_indicator_text_size = 2131296287;
        default_title_indicator_title_padding = 2131296288;
        // This is the last of the thirteen assignments; a default_ field added above needs its own
        // line in this block.
        default_title_indicator_top_padding = 2131296289;
    }
}
