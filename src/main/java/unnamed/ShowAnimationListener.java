package unnamed;

import android.util.Log;
import android.view.animation.Animation;

/**
 * Listener of the menu icon's slide-up; the animation keeps its end position by itself.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final SlideAnimations owner;

    ShowAnimationListener(SlideAnimations slideAnimations) {
        this.owner = slideAnimations;
    }

    /**
     * Start and repeat are left empty; only the end of the slide-up is logged, and no view is
     * changed.
     */
    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        Log.d(getClass().getName(), "onAnimationEnd - menu icon shown");
    }
}
