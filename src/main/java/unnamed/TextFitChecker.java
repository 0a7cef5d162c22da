package unnamed;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import br.com.calrelor.activity.AutoResizeTextView;

/**
 * Size probe for AutoResizeTextView: measures the view's text at a candidate font size and
 * compares it with the space offered, reusing the view's shared paint and rect.
 */
public class TextFitChecker implements SizeFitter {
    final AutoResizeTextView activity;

    public TextFitChecker(AutoResizeTextView view) {
        this.activity = view;
    }

    @Override // unnamed.SizeFitter
    @TargetApi(16)
    public int checkFit(int fontSize, RectF availableSpace) {
        // Mutates the view's shared measuring paint, so any later measurement sees this size until
        // the next probe.
        AutoResizeTextView.getMeasurePaint(this.activity).setTextSize(fontSize);
        String text = this.activity.getText().toString();
        // A single line needs no wrapping, so font spacing gives the height and the plain text
        // advance gives the width.
        if (this.activity.getMaxLines() == 1) {
            AutoResizeTextView.getTextRect(this.activity).bottom = AutoResizeTextView.getMeasurePaint(this.activity).getFontSpacing();
            AutoResizeTextView.getTextRect(this.activity).right = AutoResizeTextView.getMeasurePaint(this.activity).measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, AutoResizeTextView.getMeasurePaint(this.activity), AutoResizeTextView.getWidthLimit(this.activity), Layout.Alignment.ALIGN_NORMAL, AutoResizeTextView.getSpacingMult(this.activity), AutoResizeTextView.getSpacingAdd(this.activity), true);
            // A maxLines of -1 means no line limit; otherwise too many wrapped lines fails before
            // any size check.
            if (this.activity.getMaxLines() != -1 && layout.getLineCount() > this.activity.getMaxLines()) {
                return 1;
            }
            AutoResizeTextView.getTextRect(this.activity).bottom = layout.getHeight();
            int maxWidth = -1;
            // The widest wrapped line sets the width; starting at -1 lets an empty layout still
            // record a width.
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }
            AutoResizeTextView.getTextRect(this.activity).right = maxWidth;
        }
        // Only the size matters, so the rect is moved to the origin before the containment test.
        AutoResizeTextView.getTextRect(this.activity).offsetTo(0.0f, 0.0f);
        return availableSpace.contains(AutoResizeTextView.getTextRect(this.activity)) ? -1 : 1;
    }
}
