/*
 * Decides whether the view's text fits a rectangle at a given font size, using the SizeFitter
 * results: -1 for a fit, 1 otherwise. It sets the size on the view's measuring paint, writes the
 * text's bounding box into the view's text rect and tests that box against the available space.
 * The paint and the rect belong to the view, so each call overwrites what the previous call left
 * there.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import br.com.calrelor.activity.AutoResizeTextView;

public class TextFitChecker implements SizeFitter {
    final AutoResizeTextView view;

    public TextFitChecker(AutoResizeTextView view) {
        this.view = view;
    }

    @Override // unnamed.SizeFitter
    @TargetApi(16)
    public int checkFit(int fontSize, RectF availableSpace) {
        AutoResizeTextView.getMeasurePaint(this.view).setTextSize(fontSize);
        String text = this.view.getText().toString();
        // For one line, the box height is the font's line spacing and the width is the unwrapped
        // text width.
        if (this.view.getMaxLines() == 1) {
            AutoResizeTextView.getTextRect(this.view).bottom = AutoResizeTextView.getMeasurePaint(this.view).getFontSpacing();
            AutoResizeTextView.getTextRect(this.view).right = AutoResizeTextView.getMeasurePaint(this.view).measureText(text);
        } else {
            // For more lines, the text is wrapped at the view's width limit using its spacing
            // multiplier and extra spacing.
            StaticLayout layout = new StaticLayout(text, AutoResizeTextView.getMeasurePaint(this.view), AutoResizeTextView.getWidthLimit(this.view), Layout.Alignment.ALIGN_NORMAL, AutoResizeTextView.getSpacingMult(this.view), AutoResizeTextView.getSpacingAdd(this.view), true);
            // A maxLines of -1 counts as no limit. Example: with a maximum of 2 and a 3-line
            // layout, the method returns 1 at once without measuring.
            if (this.view.getMaxLines() != -1 && layout.getLineCount() > this.view.getMaxLines()) {
                return 1;
            }
            AutoResizeTextView.getTextRect(this.view).bottom = layout.getHeight();
            int maxWidth = -1;
            // The box width is the widest line, cut down to an int.
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }
            AutoResizeTextView.getTextRect(this.view).right = maxWidth;
        }
        // Moving the box to the origin makes contains compare sizes only, given that
        // availableSpace also starts at 0,0. Example: in a space of 100 by 50, a box 120 wide
        // returns 1.
        AutoResizeTextView.getTextRect(this.view).offsetTo(0.0f, 0.0f);
        return availableSpace.contains(AutoResizeTextView.getTextRect(this.view)) ? -1 : 1;
    }
}
