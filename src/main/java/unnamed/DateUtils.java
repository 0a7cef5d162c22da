package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Utilitários de datas.
 */
public class DateUtils {

    /**
     * A meia-noite do dia da data dada, no fuso do aparelho.
     */
    public static Date startOfDay(Date date) {
        // Uses the device time zone, so 14:35:12.250 becomes 00:00:00.000 of that same local day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
