package unnamed;

import android.graphics.RectF;

/**
 * Contract for the font-size probe used by AutoResizeTextView.
 */
public interface SizeFitter {
    // Returns -1 when the text fits in the given space, 1 otherwise
    int checkFit(int fontSize, RectF availableSpace);
}
