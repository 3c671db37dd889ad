package com.app.booster.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.tabs.TabLayout;
import android.widget.TextView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCAntivirusResultActivity;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.ui.hot.NewsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.support.AntivirusScanStore;
import app.support.ClickDebouncer;
import app.support.NewsChannels;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    /**
     * Home's antivirus card after a clean scan today opens the antivirus result page, which hosts
     * HotNewsFragment: channel tabs (one per NewsChannels entry) over the news pager. The page stays up; with no
     * feed file the first channel's news list fails to load and shows its empty view (tap to retry).
     * How far it goes (README): the arguments all sit under the hidden key "", so the header and the "next
     * function" card stay hidden.
     */
    @Test
    public void antivirusResultHostsTheNewsPage() {
        ClickDebouncer.reset();   // its clock is the test's virtual clock, which restarts with each test
        MainActivity main = AppStart.toMain();
        AntivirusScanStore.getInstance().putLong("", System.currentTimeMillis());   // a scan found nothing earlier today
        Activity page = AppStart.clickAndFollow(main, R.id.ll_virus_kill);
        assertTrue(page instanceof TTCAntivirusResultActivity);
        AppStart.waitFor(() -> false, 1500);

        assertTrue(!page.isFinishing());
        Fragment fragment = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.result_container);
        assertTrue(fragment instanceof HotNewsFragment);
        TabLayout tabs = fragment.getView().findViewById(R.id.tabLayout);
        assertEquals(NewsChannels.LIST.size(), tabs.getTabCount());
        assertEquals(NewsChannels.LIST.get(0).title,
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString());
        Fragment list = fragment.getChildFragmentManager().getFragments().get(0);
        assertTrue(list instanceof NewsListFragment);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.emptyDataIvViewNewsListFragment).getVisibility());
    }
}
