package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.TitlePageIndicator$SavedState;

/**
 * Typed helpers backing the raw Parcelable.Creator methods below. They restore a
 * TitlePageIndicator$SavedState, passing null as the second constructor argument.
 */
public class TitleSavedStateCreator implements Parcelable.Creator {
    public TitlePageIndicator$SavedState fromParcel(Parcel in) {
        return new TitlePageIndicator$SavedState(in, null);
    }

    public TitlePageIndicator$SavedState[] createArray(int size) {
        // Every element starts as null.
        return new TitlePageIndicator$SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
