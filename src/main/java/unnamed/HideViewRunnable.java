/*
 * Runnable that hides its scroll view with GONE, so it stops taking layout space;
 * SlideOutAnimation posts it after its slide.
 */
package unnamed;

import android.widget.ScrollView;

class HideViewRunnable implements Runnable {

    final SlideOutAnimation owner;
    private final ScrollView view;

    HideViewRunnable( SlideOutAnimation slideOutAnimation, ScrollView scrollView ) {
        this.owner = slideOutAnimation;
        this.view = scrollView;
    }

    @Override
    public void run() {
        view.setVisibility( ScrollView.GONE );
    }

}
