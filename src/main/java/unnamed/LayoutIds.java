/*
 * Holds three named int constants: 0x7f030030, 0x7f030032 and 0x7f030033.
 */
package unnamed;

public final class LayoutIds {

	public static final int main = 0x7f030030;
	public static final int progress_spinner = 0x7f030032;
	public static final int progress_wheel_activity = 0x7f030033;
}
