/*
 * Builds the fifth tour panel: inflates its layout, finds five text views and applies FontLoader
 * typefaces. The three views found only in this layout get the body face, 2131099904 gets the
 * emphasis face and 2131099905 gets the body face.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TourPanelFragment5 extends Fragment {
    private TextView fifthText;
    private TextView firstText;
    private TextView fourthText;
    private TextView secondText;
    private TextView thirdText;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view.
        View view = inflater.inflate(2130903101, container, false);
        this.firstText = (TextView) view.findViewById(2131099919);
        this.firstText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.secondText = (TextView) view.findViewById(2131099920);
        this.secondText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.thirdText = (TextView) view.findViewById(2131099921);
        this.thirdText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        // As in the first, second and fourth panels, 2131099904 gets the emphasis face, and
        // 2131099905 gets the body face in all five panels.
        this.fourthText = (TextView) view.findViewById(2131099904);
        this.fourthText.setTypeface(FontLoader.getEmphasisTypeface(getActivity().getBaseContext()));
        this.fifthText = (TextView) view.findViewById(2131099905);
        this.fifthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        return view;
    }
}
