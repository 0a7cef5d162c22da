/*
 * Listens to an animation on RecentesActivity and hides the activity's header text when the
 * animation ends; the start and repeat callbacks are empty, so only the end has an effect.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import br.com.calrelor.activity.RecentesActivity;

public class HeaderHideListener implements Animation.AnimationListener {
    final RecentesActivity activity;

    public HeaderHideListener(RecentesActivity recentesActivity) {
        this.activity = recentesActivity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Runs after the animation's last frame, so the header stays visible while the animation
     * plays.
     */
    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        Log.d(getClass().getName(), "onAnimationEnd - makeTopGone");
        // GONE, so the header also stops taking layout space.
        RecentesActivity.getHeaderText(this.activity).setVisibility(View.GONE);
    }
}
