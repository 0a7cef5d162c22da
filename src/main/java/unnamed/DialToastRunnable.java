/*
 * Shows the activity's memorized_number_dial text as a long toast, packaged as a Runnable so the
 * call can be posted to a thread with a Looper.
 */
package unnamed;

import br.com.calrelor.R;
import android.widget.Toast;

import br.com.calrelor.activity.DialActivity;

public class DialToastRunnable implements Runnable {
    final DialActivity activity;

    public DialToastRunnable(final DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(R.string.memorized_number_dial), Toast.LENGTH_LONG).show();
    }
}
