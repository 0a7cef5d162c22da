package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.LinePageIndicator;

/**
 * Parcelable creator used to rebuild the line indicator's saved state on restore.
 */
public class LinePageIndicatorStateCreator implements
		Parcelable.Creator<LinePageIndicator.SavedState> {
	@Override
	public LinePageIndicator.SavedState createFromParcel(Parcel in) {
		// The constructor must read fields in the order SavedState writes them.
		return new LinePageIndicator.SavedState(in);
	}

	@Override
	public LinePageIndicator.SavedState[] newArray(int size) {
		// Returns an array of nulls of the requested length.
		return new LinePageIndicator.SavedState[size];
	}

}
