package unnamed;

import android.os.Handler;
import android.os.Message;

import com.todddavies.components.progressbar.ProgressWheel;

/**
 * Drives the wheel by sending itself delayed messages until wheel.isSpinning turns false.
 */
public class ProgressWheelHandler extends Handler {

	final ProgressWheel wheel;

	public ProgressWheelHandler(ProgressWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void handleMessage(Message msg) {
		// Redraws before the check, so one last frame is still drawn after the wheel stops.
		wheel.invalidate();

		if (wheel.isSpinning) {
			wheel.progress += wheel.getSpinSpeed();
			// Wraps only once the value passes 360, so a step that reaches 365 resets to 0, not 5.
			if (wheel.progress > 360) {
				wheel.progress = 0;
			}
			// Rescheduling happens only inside this branch, so once wheel.isSpinning is false no
			// further message is queued.
			wheel.getSpinHandler().sendEmptyMessageDelayed(0,
					wheel.getDelayMillis());
		}
	}
}
