package com.app.booster.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.booster.R;
import com.app.booster.ui.MeFragment;
import com.app.booster.ui.ToolsFragment;

/**
 * The "More" tab of the main screen: the tools list (notification and junk clean) above the "me" page
 * (days with us, saved space, device status, settings, feedback, share, about).
 */
public class MainMoreFragment extends Fragment {

    public static MainMoreFragment newInstance() {
        return new MainMoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.more_tools_container, ToolsFragment.newInstance())
                    .add(R.id.more_me_container, MeFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Back pressed while this tab shows: goes back inside the tab if a page was opened in it.
     *
     * @return true when the back press was used here
     */
    public boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
