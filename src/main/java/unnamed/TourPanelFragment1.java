/*
 * Builds the first tour panel: inflates its layout, finds seven text views and gives each a
 * FontLoader typeface (body, title, subtitle or emphasis). The views are found once in
 * onCreateView and kept in fields. getActivity() is non-null while onCreateView runs for an
 * attached fragment, which every typeface call relies on.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TourPanelFragment1 extends Fragment {
    private TextView firstText;
    private TextView fifthText;
    private TextView fourthText;
    private TextView secondText;
    private TextView seventhText;
    private TextView sixthText;
    private TextView thirdText;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with false gives the root its layout params without attaching it,
        // because the fragment manager adds the returned view itself.
        View view = inflater.inflate(2130903097, container, false);
        this.firstText = (TextView) view.findViewById(2131099900);
        this.firstText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        this.secondText = (TextView) view.findViewById(2131099901);
        this.secondText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        // An empty second text is fixed at 0 by 0 pixels so it takes no space; setWidth and
        // setHeight set exact pixel sizes.
        if (this.secondText.getText().length() <= 0) {
            this.secondText.setWidth(0);
            this.secondText.setHeight(0);
        }
        this.thirdText = (TextView) view.findViewById(2131099902);
        // This is the only tour panel that uses the title face, and the next view is the only one
        // that uses the subtitle face.
        this.thirdText.setTypeface(FontLoader.getTitleTypeface(getActivity().getBaseContext()));
        this.fourthText = (TextView) view.findViewById(2131099906);
        this.fourthText.setTypeface(FontLoader.getSubtitleTypeface(getActivity().getBaseContext()));
        // Ids 2131099903, 2131099904 and 2131099905 are looked up again in the other panels'
        // layouts.
        this.fifthText = (TextView) view.findViewById(2131099903);
        this.fifthText.setTypeface(FontLoader.getEmphasisTypeface(getActivity().getBaseContext()));
        this.sixthText = (TextView) view.findViewById(2131099904);
        this.sixthText.setTypeface(FontLoader.getEmphasisTypeface(getActivity().getBaseContext()));
        this.seventhText = (TextView) view.findViewById(2131099905);
        this.seventhText.setTypeface(FontLoader.getBodyTypeface(getActivity().getBaseContext()));
        return view;
    }
}
