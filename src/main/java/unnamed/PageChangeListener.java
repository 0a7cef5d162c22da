/*
 * Declares no members of its own; implementers supply ViewPager.OnPageChangeListener's callbacks.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
