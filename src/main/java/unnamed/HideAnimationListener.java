package unnamed;

import android.util.Log;
import android.view.animation.Animation;

/**
 * Listener of the menu icon's slide-down; the animation keeps its end position by itself.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final SlideAnimations owner;

    HideAnimationListener(SlideAnimations slideAnimations) {
        this.owner = slideAnimations;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Only logs: a view animation does not move the icon's layout, so it still takes taps
        // where it is laid out.
        Log.d(getClass().getName(), "onAnimationEnd - menu icon hidden");
    }
}
