/*
 * Holds int constants under integer-style names; abc_max_action_buttons is a compile-time
 * constant.
 */
package unnamed;

public final class IntegerIds {
    
    public static final int abc_max_action_buttons = 2131361792;
    /**
     * This field and the four below are assigned in the static block, so they are read at class
     * initialization rather than copied into callers.
     */
    public static final int default_circle_indicator_orientation;
    public static final int default_title_indicator_footer_indicator_style;
    public static final int default_title_indicator_line_position;
    public static final int default_underline_indicator_fade_delay;
    public static final int default_underline_indicator_fade_length;
    
    static {
        default_circle_indicator_orientation = 2131361793;
        default_title_indicator_footer_indicator_style = 2131361794;
        default_title_indicator_line_position = 2131361795;
        default_underline_indicator_fade_delay = 2131361796;
        default_underline_indicator_fade_length = 2131361797;
    }
}
