package unnamed;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Utilitários de texto.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text is blank but not empty, e.g. "  ".
        return text == null || text.trim().length() == 0;
    }

    /**
     * Formata um valor com um padrão de {@link String#format}, por exemplo " %.2f".
     */
    public static String format(BigDecimal value, String pattern, Locale locale) {
        // The locale picks the decimal mark: 1.5 with " %.2f" gives " 1,50" in pt-BR and " 1.50"
        // in US English.
        return String.format(locale, pattern, value);
    }
}
