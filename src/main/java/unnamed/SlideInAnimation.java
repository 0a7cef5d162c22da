/*
 * A translate animation that starts itself on a LinearLayout as soon as it is built and, when it
 * ends, makes the motion permanent through the layout's left margin. Fill-after is off, so the
 * view would jump back to its start; the end callback clears the animation and applies the margin
 * with left gravity instead, so the layout stays where the slide put it. The scroll view passed in
 * is made visible right after the slide starts.
 */
package unnamed;

import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SlideInAnimation extends TranslateAnimation
        implements Animation.AnimationListener {

    private FrameLayout frameLayout;

    private ScrollView scrollView;

    private LinearLayout layout;

    /**
     * Left margin in pixels written to the layout's FrameLayout params once the slide ends.
     */
    int leftMargin;

    public SlideInAnimation( LinearLayout layout, ScrollView scrollView,
            int leftMargin, final int durationMillis,
            int fromXType, float fromXValue, int toXType, float toXValue,
            int fromYType, float fromYValue, int toYType, float toYValue ) {
        super( fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue );

        this.layout = layout;
        this.leftMargin = leftMargin;

        this.setDuration( durationMillis );
        this.setFillAfter( false );
        this.setInterpolator(new AccelerateDecelerateInterpolator());
        this.setAnimationListener( this );

        this.layout.startAnimation(this);
        scrollView.setVisibility( ScrollView.VISIBLE );
    }

    @Override
    public void onAnimationEnd( Animation animation ) {
        if ( layout != null ) {
            // The cast requires the layout's parent to be a FrameLayout; only the layout branch
            // applies when a layout was given.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.leftMargin = leftMargin;
            params.gravity = Gravity.LEFT;
            this.layout.clearAnimation();
            layout.setLayoutParams( params );
            layout.requestLayout();
        } else if ( scrollView != null ) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            params.leftMargin = leftMargin;
            params.gravity = Gravity.LEFT;
            this.scrollView.clearAnimation();
            scrollView.setLayoutParams( params );
            scrollView.requestLayout();
        } else if ( frameLayout != null ) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            params.leftMargin = leftMargin;
            params.gravity = Gravity.LEFT;
            this.frameLayout.clearAnimation();
            frameLayout.setLayoutParams( params );
            frameLayout.requestLayout();
        }
    }

    @Override
    public void onAnimationRepeat( Animation animation ) {

    }

    @Override
    public void onAnimationStart( Animation animation ) {

    }
}
