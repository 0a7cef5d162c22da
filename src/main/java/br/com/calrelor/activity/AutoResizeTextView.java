package br.com.calrelor.activity;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.SizeFitter;
import unnamed.TextFitChecker;

/**
 * A text view that shrinks its text size, from the size set in the layout down to a minimum,
 * until TextFitChecker says the text fits in the view.
 */
public class AutoResizeTextView extends TextView {

    /**
     * In sp, converted to pixels in the constructor, so the floor follows this display and the
     * user's font scale.
     */
    private static final float MIN_TEXT_SIZE_SP = 10;

    private final RectF textRect = new RectF();
    private final RectF availableSpace = new RectF();
    private final TextPaint measurePaint;
    private final SizeFitter sizeFitter;
    private final float minTextSize;
    private final float maxTextSize;
    private int widthLimit;

    public AutoResizeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        measurePaint = new TextPaint();
        // The layout's size in pixels, read before any resize happens; every fit starts from it
        // and never goes above it.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        sizeFitter = new TextFitChecker(this);
    }

    /**
     * These return the view's own paint and rect, not copies, so a caller that changes them
     * changes this view's measuring state.
     */
    public static TextPaint getMeasurePaint(final AutoResizeTextView view) {
        return view.measurePaint;
    }

    public static RectF getTextRect(final AutoResizeTextView view) {
        return view.textRect;
    }

    public static int getWidthLimit(final AutoResizeTextView view) {
        return view.widthLimit;
    }

    public static float getSpacingMult(final AutoResizeTextView view) {
        return view.getLineSpacingMultiplier();
    }

    public static float getSpacingAdd(final AutoResizeTextView view) {
        return view.getLineSpacingExtra();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
            adjustTextSize();
        }
    }

    /**
     * Steps down from the largest size, one pixel at a time, to the first size that fits. A view
     * that has not been measured yet keeps its size until it has been.
     */
    private void adjustTextSize() {
        // onTextChanged runs inside TextView's constructor, before this class's fields are set.
        if (sizeFitter == null) {
            return;
        }
        // Kept in the field rather than a local, so getWidthLimit reports the width used by the
        // latest fit.
        widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        final int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        if (widthLimit <= 0 || heightLimit <= 0) {
            return;
        }
        availableSpace.set(0, 0, widthLimit, heightLimit);
        // Same typeface and flags as the view draws with; TextFitChecker only changes the size.
        measurePaint.set(getPaint());

        // Truncated to whole pixels: a layout size of 24.6 px starts the search at 24.
        int size = (int) maxTextSize;
        // A positive checkFit result counts as not fitting. The loop stops at the minimum even if
        // the text still does not fit there. With 40 px down to 20 px, that is at most 20 checks.
        while (size > minTextSize && sizeFitter.checkFit(size, availableSpace) > 0) {
            size--;
        }
        // Pixel unit because size is already in pixels; passing it as sp would scale it a second
        // time.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
