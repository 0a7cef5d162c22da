package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Parcelable creator used to rebuild the indicator's saved state when a view is restored.
 */
public class CirclePageIndicatorStateCreator implements
		Parcelable.Creator<CirclePageIndicator.SavedState> {
	@Override
	public CirclePageIndicator.SavedState createFromParcel(Parcel in) {
		// The constructor must read fields in the order SavedState writes them.
		return new CirclePageIndicator.SavedState(in);
	}

	@Override
	public CirclePageIndicator.SavedState[] newArray(int size) {
		// Returns an array of nulls of the requested length, and size 0 gives an empty array.
		return new CirclePageIndicator.SavedState[size];
	}

}
