package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Contact photos of the call history, keyed by phone number; the size is counted in KiB.
 */
public class HistoryCache extends LruCache<String, Bitmap> {

    public HistoryCache(final Context context, final int maxSizeKiB) {
        super(maxSizeKiB);
    }

    @Override
    protected int sizeOf(final String key, final Bitmap bitmap) {
        // Rounded down to KiB: a 100x100 ARGB_8888 bitmap has 40000 bytes and counts as 39.
        return bitmap.getByteCount() / 1024;
    }
}
