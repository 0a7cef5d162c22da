package com.todddavies.components.progressbar;

/**
 * Stand-in for the ProgressWheel library's demo screen state: the flag that an animation run is
 * going, the wheel, and the step count of the run.
 */
public class main {

	public boolean running;
	public ProgressWheel wheel;
	/** Steps done in the current run. */
	public int progress;
}
