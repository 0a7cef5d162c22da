package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Fontes das telas, todas famílias do sistema.
 */
public class FontLoader {

    /**
     * Changing a family here changes every getter using it: LIGHT serves getTypefaceLight,
     * getBodyTypeface and getTitleTypeface.
     */
    private static final String LIGHT = "sans-serif-light";
    private static final String REGULAR = "sans-serif";
    private static final String MEDIUM = "sans-serif-medium";

    public static Typeface getTypeface(Context context) {
        // getTypeface, getTextTypeface, getTypefaceRegular and getSubtitleTypeface all return this
        // same regular typeface.
        return Typeface.create(REGULAR, Typeface.NORMAL);
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.create(REGULAR, Typeface.NORMAL);
    }

    public static Typeface getButtonTypeface(Context context) {
        return Typeface.create(MEDIUM, Typeface.NORMAL);
    }

    public static Typeface getTypefaceLight(Context context) {
        return Typeface.create(LIGHT, Typeface.NORMAL);
    }

    public static Typeface getTypefaceRegular(Context context) {
        return Typeface.create(REGULAR, Typeface.NORMAL);
    }

    public static Typeface getTypefaceBold(Context context) {
        // Bold is the regular family with Typeface.BOLD, not a separate family name.
        return Typeface.create(REGULAR, Typeface.BOLD);
    }

    public static Typeface loadMedium(Context context) {
        return Typeface.create(MEDIUM, Typeface.NORMAL);
    }

    public static Typeface getBodyTypeface(Context context) {
        return Typeface.create(LIGHT, Typeface.NORMAL);
    }

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.create(LIGHT, Typeface.NORMAL);
    }

    public static Typeface getSubtitleTypeface(Context context) {
        return Typeface.create(REGULAR, Typeface.NORMAL);
    }

    public static Typeface getHighlightTypeface(Context context) {
        return Typeface.create(MEDIUM, Typeface.NORMAL);
    }

    public static Typeface getEmphasisTypeface(Context context) {
        return Typeface.create(REGULAR, Typeface.BOLD);
    }
}
