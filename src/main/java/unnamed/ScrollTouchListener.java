package unnamed;

import android.view.MotionEvent;
import android.view.View;

import br.com.calrelor.activity.CallbackActivity;

/**
 * Installed on the main screen's scroll view while the no-credit panel is open: it consumes every
 * touch, so nothing behind the panel can be dragged or tapped. onClickSemCredito puts the
 * activity's own listener back.
 */
public class ScrollTouchListener implements View.OnTouchListener {

    final CallbackActivity activity;

    public ScrollTouchListener(final CallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Returning true marks each event consumed, so the scroll view's own onTouchEvent never
        // runs and it cannot scroll.
        return true;
    }
}
