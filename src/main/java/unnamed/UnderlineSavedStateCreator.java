package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.UnderlinePageIndicator$SavedState;

public class UnderlineSavedStateCreator implements Parcelable.Creator {
    public UnderlinePageIndicator$SavedState fromParcel(Parcel in) {
        return new UnderlinePageIndicator$SavedState(in, null);
    }

    public UnderlinePageIndicator$SavedState[] createArray(int size) {
        return new UnderlinePageIndicator$SavedState[size];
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
