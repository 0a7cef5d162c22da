/*
 * Maps the codes 0 and 1 to Bottom and Top; fromValue reverses this and returns null for any other
 * code.
 */
package unnamed;

public enum IndicatorPosition {
    Bottom(0), Top(1);

    public final int value;

    private IndicatorPosition(int value) {
        this.value = value;
    }

    public static IndicatorPosition fromValue(int value) {
        for (IndicatorPosition position : IndicatorPosition.values()) {
            if (position.value == value) return position;
        }
        return null;
    }
}
