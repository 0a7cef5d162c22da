package unnamed;

import android.view.View;
import android.view.animation.Animation;

import br.com.calrelor.activity.RecentesActivity;

/**
 * Shows the header text as soon as its fade-in starts; end and repeat need nothing.
 */
public class HeaderShowListener implements Animation.AnimationListener {
    final RecentesActivity activity;

    public HeaderShowListener(RecentesActivity recentesActivity) {
        this.activity = recentesActivity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        // Made visible at the start, not the end, because a GONE view would draw none of the
        // fade-in.
        RecentesActivity.getHeaderText(this.activity).setVisibility(View.VISIBLE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
    }
}
