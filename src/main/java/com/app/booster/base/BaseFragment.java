/*
 * Base fragment that logs view creation. It reports page start and end to MobclickAgent, keyed by
 * the fragment tag. On resume it stores getPageName in UsageReporter, but only when the host
 * activity's simple class name equals a decrypted name. The pageName field is fixed to the
 * subclass's simple name at construction, while getPageName is left to each subclass. onDetach
 * resets ClickDebouncer.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.support.ClickDebouncer;
import app.support.DebugLog;
import app.support.StringCipher;
import app.support.UsageReporter;

public abstract class BaseFragment extends Fragment {

    public static final String EXTRA_PAGE_NAME = StringCipher.decrypt("");
    public static final String EVENT_TAG = StringCipher.decrypt("");

    public final String pageName;

    public BaseFragment() {
        pageName = getClass().getSimpleName();
    }

    public abstract String getPageName();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.log(StringCipher.decrypt(""), getClass().getSimpleName() + StringCipher.decrypt(""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ClickDebouncer.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageHidden();
        // The page key is the fragment tag, not pageName; onPause ends the page under the same
        // tag.
        MobclickAgent.onPageStart(getTag());

        DebugLog.log(StringCipher.decrypt(""), getClass().getSimpleName() + StringCipher.decrypt(""));
        // The match uses the runtime class's simple name, so a subclass of the expected activity
        // does not match.
        if (getActivity().getClass().getSimpleName().equals(StringCipher.decrypt(""))) {
            UsageReporter.getInstance(getActivity().getApplicationContext()).putString(StringCipher.decrypt(""), getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
        MobclickAgent.onPageEnd(getTag());
    }

    /**
     * trackPageShow and trackPageHide only log; nothing in this class calls them.
     */
    public void trackPageShow() {
        DebugLog.log(StringCipher.decrypt(""), getClass().getSimpleName() + StringCipher.decrypt(""));
    }

    public void trackPageHide() {
        DebugLog.log(StringCipher.decrypt(""), getClass().getSimpleName() + StringCipher.decrypt(""));
    }

    private void onPageHidden() {

    }
}
