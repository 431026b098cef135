/*
 * Fragment that only shows a view built elsewhere: setTabFragmentView must be called before the
 * fragment creates its view, or onCreateView returns null and the tab has no content.
 */
package exir.pageManager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ExirTabHolderFragment extends Fragment {

    private View tabFragmentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return tabFragmentView; // return the layout for current tab
    }

    public void setTabFragmentView(View tabFragmentView){
        this.tabFragmentView = tabFragmentView;
    }
}
