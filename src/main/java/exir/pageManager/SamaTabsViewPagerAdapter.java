/*
 * Pages through prebuilt tab views in reverse order for right-to-left display, so position 0 shows
 * the last view and its title. Each getItem wraps the view in a new ExirTabHolderFragment. Titles
 * are indexed with the views' count, so titles needs at least as many entries as tabViews.
 */
package exir.pageManager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SamaTabsViewPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private ArrayList<View> tabViews;

    public SamaTabsViewPagerAdapter(ArrayList<View> tabViews, List<String> titles, FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.tabViews = tabViews;
    }

    @Override
    public int getCount() {
        return tabViews.size();
    }

    @Override
    public Fragment getItem(int position) {
        ExirTabHolderFragment f = new ExirTabHolderFragment();
        f.setTabFragmentView(tabViews.get(getRtlIndex(position)));
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(getRtlIndex(position)).trim();
    }

    private int getRtlIndex(int position) {
        // With 3 tabs, position 0 maps to 2 and position 2 maps to 0.
        return tabViews.size() - position - 1;
    }
}
