package com.app.booster.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import android.widget.TextView;

import com.app.booster.AppStart;
import com.app.booster.R;
import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCAntivirusResultActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.support.AdConfig2;
import app.support.ClickDebouncer;
import app.support.NewsChannels;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    /**
     * Home's antivirus card after a clean scan today opens the antivirus result page, which hosts
     * HotNewsFragment: its views are built and setupViews gives the channel tabs (one per NewsChannels entry).
     * How far it goes (README): the arguments all sit under the hidden key "", so the header and the "next
     * function" card stay hidden; laying the page out measures the news pager, whose first NewsListFragment stops
     * on NewsItemAdapter.setShowAds's hidden strategy name — so the page is created, started and resumed only.
     */
    @Test
    public void antivirusResultHostsTheNewsPage() {
        ClickDebouncer.reset();   // its clock is the test's virtual clock, which restarts with each test
        MainActivity main = AppStart.toMain();
        AdConfig2.getInstance().putLong("", System.currentTimeMillis());   // a scan found nothing earlier today
        main.findViewById(R.id.ll_virus_kill).performClick();
        Intent next = shadowOf(AppStart.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TTCAntivirusResultActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<TTCAntivirusResultActivity> page =
                Robolectric.buildActivity(TTCAntivirusResultActivity.class, next).create().start().postCreate(null).resume();
        Fragment fragment = page.get().getSupportFragmentManager().findFragmentById(R.id.result_container);
        assertTrue(fragment instanceof HotNewsFragment);
        TabLayout tabs = fragment.getView().findViewById(R.id.tabLayout);
        assertEquals(NewsChannels.LIST.size(), tabs.getTabCount());
        assertEquals(NewsChannels.LIST.get(0).title,
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString());
    }
}
