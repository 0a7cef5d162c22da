package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

public class TabPageTextView extends TextView {
    private int tabIndex;
    final TabPageIndicator indicator;

    public TabPageTextView(final TabPageIndicator indicator, Context context) {
        // Passes no attribute set, so only the default style attribute and theme shape the tab.
        super(context, null, AttrIds.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public static void setTabIndex(TabPageTextView tab, int tabIndex) {
        tab.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TabPageIndicator.c(indicator) > 0 && getMeasuredWidth() > TabPageIndicator.c(indicator)) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(TabPageIndicator.c(indicator), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
