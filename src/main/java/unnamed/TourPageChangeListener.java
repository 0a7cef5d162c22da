package unnamed;

import android.support.v4.view.ViewPager;

import br.com.calrelor.activity.TourActivity;

/**
 * Tour pager listener: swaps captions per page and leaves the tour from the last pages.
 */
public class TourPageChangeListener implements ViewPager.OnPageChangeListener {
    final TourActivity activity;
    private boolean pendingSwipe;

    public TourPageChangeListener(TourActivity tourActivity) {
        this.activity = tourActivity;
        this.pendingSwipe = false;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The first scroll event on the last page (position 4) only arms the flag; a second one, a
        // further swipe, triggers the start button, once: later events find the tour already leaving.
        if (position == 4) {
            if (!this.pendingSwipe) {
                this.pendingSwipe = true;
            } else if (!this.activity.isFinishing()) {
                TourActivity.getStartLayout(this.activity).performClick();
            }
        }
        // Going back to position 3 disarms the flag.
        if (position == 3) {
            this.pendingSwipe = false;
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        if (position == 4) {
            TourActivity.getFirstText(this.activity).setText(2131427523);
            TourActivity.getSecondText(this.activity).setText(2131427524);
            TourActivity.getThirdText(this.activity).setText("");
            return;
        }
        // Position 5, past the tour's five pages, leaves the tour directly.
        if (position == 5) {
            TourActivity.getStartLayout(this.activity).performClick();
            return;
        }
        TourActivity.getFirstText(this.activity).setText(2131427520);
        TourActivity.getSecondText(this.activity).setText(2131427521);
        TourActivity.getThirdText(this.activity).setText(2131427522);
    }
}
