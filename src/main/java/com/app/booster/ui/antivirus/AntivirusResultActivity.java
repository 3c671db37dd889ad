/*
 * Shows the result screen that follows an antivirus scan. onCreate reads intent extras to choose
 * between a risks-fixed title with a count and a safe title, and passes them to a HotNewsFragment
 * placed in result_container. It then loads or requests an ad unless the app is ad-free, and
 * records usage. Back presses go to that fragment first.
 */
package com.app.booster.ui.antivirus;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import app.support.AdManager;
import app.support.StringDecoder;
import app.support.UsageReporter;

public class AntivirusResultActivity extends BaseActivity {
    /**
     * Decoded once when the class loads, then stored by onCreate as the reported source value.
     */
    public static final String sourceTag = StringDecoder.decode("");
    public static final String TAG = AntivirusResultActivity.class.getSimpleName();
    /**
     * Null when the activity starts without an intent; it is still passed to reportPair as is.
     */
    private String extraValue;
    /**
     * Set in onCreate and checked by onBackPressed, so it stays null only if back is pressed
     * before onCreate runs.
     */
    private HotNewsFragment hotNewsFragment;

    @Override
    public void onBackPressed() {
        // When handleBackPressed returns true, the fragment has consumed the event and the
        // activity stays open.
        if (hotNewsFragment != null && hotNewsFragment.handleBackPressed()) {
            // the fragment consumed the back press
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_antivirus_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_08CD55));
        Intent intent = getIntent();
        if (intent != null) {
            extraValue = intent.getStringExtra(StringDecoder.decode(""));
        }
        // Whether this extra is present picks the risk title and subtitle; if it is absent, the
        // safe texts are used.
        boolean boolR = getIntent().hasExtra(StringDecoder.decode(""));
        String integerR = "";
        // Concatenating the int onto an empty string turns, for example, 3 into "3" for the title
        // format; without the extra, integerR stays empty.
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            integerR = integerR + getIntent().getIntExtra(StringDecoder.decode(""), 1);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hotNewsFragment = HotNewsFragment.newInstance(false, false, true,
                boolR, boolR ? getString(R.string.fixed_some_risk, integerR) : getString(R.string.antivirus_safe),
                integerR,
                boolR ? getResources().getString(R.string.antivirus_result_subtitle) : getResources().getString(R.string.try_others_functions),
                StringDecoder.decode(""), R.drawable.icon_antivirus_result, getResources().getString(R.string.antivirus_scan), getResources().getColor(R.color.color_08CD55));
        fragmentTransaction.add(R.id.result_container, hotNewsFragment);
        // Does not throw if the state is already saved, but the add may be lost if the activity is
        // later restored.
        fragmentTransaction.commitAllowingStateLoss();
        // All ad work is skipped when refreshAdFreeState reports the app as ad-free.
        if (!BoostApplication.refreshAdFreeState()) {
            // The boolean extra chooses a load with no callback; otherwise it falls back to
            // requestAdKeepState.
            if (getIntent().getBooleanExtra(StringDecoder.decode(""),
                    false)) {
                AdManager.getInstance().loadAdNoCallback(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdManager.getInstance().requestAdKeepState(this, StringDecoder.decode(""), null, false,
                        StringDecoder.decode(""), null);
            }
        }
        UsageReporter.getInstance(getApplicationContext()).putString(StringDecoder.decode(""), sourceTag);
        UsageReporter.reportPair(StringDecoder.decode(""), extraValue);
    }
}
