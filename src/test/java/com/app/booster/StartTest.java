package com.app.booster;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.booster.ui.MainActivity;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallGoesThroughConsentToHome() {
        MainActivity main = AppStart.toMain();
        assertTrue(main instanceof TTCMainActivity);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(home);
        assertNotNull(home.getView());
    }
}
