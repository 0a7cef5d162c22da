/*
 * Builds the fourth tour panel: inflates its layout, finds five text views and applies FontLoader
 * typefaces, with emphasis on 2131099903 and 2131099904 and the body face on the other three.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TourPanelFragment4 extends Fragment {
    private TextView fifthText;
    private TextView firstText;
    private TextView fourthText;
    private TextView secondText;
    private TextView thirdText;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view.
        View view = inflater.inflate(2130903100, container, false);
        // Here the shared ids come first, so firstText holds 2131099903, which the first two
        // panels keep under fifthText.
        this.firstText = (TextView) view.findViewById(2131099903);
        this.firstText.setTypeface(FontLoader.getEmphasisTypeface(getActivity().getBaseContext()));
        this.secondText = (TextView) view.findViewById(2131099904);
        this.secondText.setTypeface(FontLoader.getEmphasisTypeface(getActivity().getBaseContext()));
        this.thirdText = (TextView) view.findViewById(2131099905);
        this.thirdText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.fourthText = (TextView) view.findViewById(2131099917);
        this.fourthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.fifthText = (TextView) view.findViewById(2131099918);
        this.fifthText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        return view;
    }
}
