package unnamed;

import com.viewpagerindicator.UnderlinePageIndicator;

public class FadeStartRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    public FadeStartRunnable(final UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (UnderlinePageIndicator.a(indicator)) {
            indicator.post(UnderlinePageIndicator.d(indicator));
        }
    }
}
