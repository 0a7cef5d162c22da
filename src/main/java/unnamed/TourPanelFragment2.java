/*
 * Builds the second tour panel: inflates its layout, finds seven text views and sets FontLoader
 * typefaces. The first four views and 2131099905 get the body face, 2131099903 gets the highlight
 * face and 2131099904 gets the emphasis face.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TourPanelFragment2 extends Fragment {
    private TextView firstText;
    private TextView fifthText;
    private TextView fourthText;
    private TextView secondText;
    private TextView seventhText;
    private TextView sixthText;
    private TextView thirdText;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        View view = inflater.inflate(2130903098, container, false);
        this.firstText = (TextView) view.findViewById(2131099907);
        this.firstText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.secondText = (TextView) view.findViewById(2131099908);
        this.secondText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.thirdText = (TextView) view.findViewById(2131099909);
        this.thirdText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.fourthText = (TextView) view.findViewById(2131099910);
        this.fourthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        // The first panel gives this same id the emphasis face; here it gets the highlight face.
        this.fifthText = (TextView) view.findViewById(2131099903);
        this.fifthText.setTypeface(FontLoader.getHighlightTypeface(getActivity().getBaseContext()));
        this.sixthText = (TextView) view.findViewById(2131099904);
        this.sixthText.setTypeface(FontLoader.getEmphasisTypeface(getActivity().getBaseContext()));
        this.seventhText = (TextView) view.findViewById(2131099905);
        this.seventhText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        // No text is checked for emptiness here, so every view keeps its size from the layout.
        return view;
    }
}
