package unnamed;

/**
 * Maps the codes 0, 1 and 2 to None, Triangle and Underline; fromValue reverses this and returns
 * null otherwise.
 */
public enum IndicatorStyle {
    None(0), Triangle(1), Underline(2);

    public final int value;

    private IndicatorStyle(int value) {
        this.value = value;
    }

    public static IndicatorStyle fromValue(int value) {
        for (IndicatorStyle style : IndicatorStyle.values()) {
            if (style.value == value) return style;
        }
        return null;
    }
}
