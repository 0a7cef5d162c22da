/*
 * Builds the third tour panel: inflates its layout, finds eight text views and gives each a
 * FontLoader typeface. Every view gets the body face except 2131099904, which gets the highlight
 * face. An empty fourth text is then fixed at a small size.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TourPanelFragment3 extends Fragment {
    private TextView eighthText;
    private TextView fifthText;
    private TextView firstText;
    private TextView fourthText;
    private TextView secondText;
    private TextView seventhText;
    private TextView sixthText;
    private TextView thirdText;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the fragment manager can add the returned view to the
        // container.
        View view = inflater.inflate(2130903099, container, false);
        this.firstText = (TextView) view.findViewById(2131099911);
        this.firstText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.secondText = (TextView) view.findViewById(2131099912);
        this.secondText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.thirdText = (TextView) view.findViewById(2131099913);
        this.thirdText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.fourthText = (TextView) view.findViewById(2131099914);
        this.fourthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.fifthText = (TextView) view.findViewById(2131099915);
        this.fifthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.sixthText = (TextView) view.findViewById(2131099916);
        this.sixthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        // This is the only panel where 2131099904 gets the highlight face; the other four panels
        // give it the emphasis face.
        this.seventhText = (TextView) view.findViewById(2131099904);
        this.seventhText.setTypeface(FontLoader.getHighlightTypeface(getActivity().getBaseContext()));
        this.eighthText = (TextView) view.findViewById(2131099905);
        this.eighthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        // The empty check runs after all typefaces are set. An empty fourth text is fixed at 10 by
        // 10 pixels, not 0 as in the first panel, so it still holds a small space.
        if (this.fourthText.getText().length() <= 0) {
            this.fourthText.setWidth(10);
            this.fourthText.setHeight(10);
        }
        return view;
    }
}
