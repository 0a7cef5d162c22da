/*
 * Loads the slide_up and slide_down animations into static fields, each bound to a listener that
 * holds this instance and set to keep its end state.
 */
package unnamed;

import br.com.calrelor.R;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class SlideAnimations {

    private final Animation.AnimationListener showListener = new ShowAnimationListener(this);
    private final Animation.AnimationListener hideListener = new HideAnimationListener(this);

    public static Animation showAnimation;
    public static Animation hideAnimation;
    
    /**
     * The fields are static, so each new instance replaces the animations and listeners that
     * earlier instances set.
     */
    public SlideAnimations( final Context context ) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        showAnimation.setAnimationListener(showListener);
        showAnimation.setFillAfter( true );

        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        hideAnimation.setAnimationListener(hideListener);
        hideAnimation.setFillAfter( true );
    }

}
