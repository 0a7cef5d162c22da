package com.todddavies.components.progressbar;

/**
 * Stand-in for the ProgressWheel library's demo screen state (obfuscated names): the flag that an
 * animation run is going, the wheel, and the step count of the run.
 */
public class main {

	/** An animation run is going. */
	public boolean a;
	public ProgressWheel b;
	/** Steps done in the current run. */
	public int e;
}
