package unnamed;

import com.viewpagerindicator.UnderlinePageIndicator;

public class FadeRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    public FadeRunnable(final UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (UnderlinePageIndicator.a(indicator)) {
            int newAlpha = Math.max(UnderlinePageIndicator.b(indicator).getAlpha() - UnderlinePageIndicator.c(indicator), 0);
            UnderlinePageIndicator.b(indicator).setAlpha(newAlpha);
            indicator.invalidate();
            if (newAlpha > 0) {
                indicator.postDelayed(this, 30);
            }
        }
    }
}
