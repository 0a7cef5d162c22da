/*
 * Pager adapter over a caller-supplied list of fragments. The list is kept by reference, so the
 * page count and pages follow that list; as a state pager adapter, it can destroy pages that leave
 * the screen and keep only their saved state.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.fragments.size();
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter
    public Fragment getItem(int position) {
        // Position must be from 0 to size minus 1, or List.get throws.
        return this.fragments.get(position);
    }
}
