package br.com.calrelor.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A notice bar: a text view that is shown on demand and hidden again.
 */
public class CustomNotification extends TextView {

    public CustomNotification(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void clear() {
        // GONE, not INVISIBLE, so the bar gives up its space in the layout while hidden.
        setVisibility(View.GONE);
    }
}
