/*
 * A translate animation that, on construction, zeroes the layout's left and right margins, starts
 * sliding it and schedules its scroll view to be hidden once the slide's duration has passed.
 * Fill-after is off and the end callback does nothing, so the layout's final position comes from
 * the zeroed margins, not the translation.
 */
package unnamed;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SlideOutAnimation extends TranslateAnimation implements Animation.AnimationListener {

    int targetMargin;
    private LinearLayout layout;

    public SlideOutAnimation(
            final LinearLayout layout, final ScrollView scrollView,
            final int leftMargin, final int durationMillis,
            int fromXType, float fromXValue, int toXType, float toXValue,
            int fromYType, float fromYValue, int toYType, float toYValue ) {
        super( fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue );

        this.layout = layout;
        this.targetMargin = leftMargin;

        this.setDuration( durationMillis );
        this.setFillAfter( false );
        this.setInterpolator(new AccelerateDecelerateInterpolator());
        this.setAnimationListener( this );

        // Margins are reset before the animation starts so the slide plays from the margin-free
        // position; the cast requires a FrameLayout parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.layout.getLayoutParams();
        params.rightMargin = 0;
        params.leftMargin = 0;

        this.layout.setLayoutParams( params );
        this.layout.requestLayout();
        this.layout.startAnimation( this );

        hideViewDelayed( scrollView, durationMillis);
    }

    private void hideViewDelayed(ScrollView scrollView, int delay) {
        // A Handler built without arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, normally the UI thread.
        new Handler().postDelayed(new HideViewRunnable(this, scrollView), delay);
    }
    
    @Override
    public void onAnimationEnd( Animation animation ) {
    }

    @Override
    public void onAnimationRepeat( Animation animation ) {
    }

    @Override
    public void onAnimationStart( Animation animation ) {
    }
    
    
}
