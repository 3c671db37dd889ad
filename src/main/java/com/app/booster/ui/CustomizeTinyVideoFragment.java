/*
 * Hosts a TinyVideoFragment inside a BaseLayFragment page and reports viewing time. onPageVisible
 * starts the timer and reports a visit when the host is one particular activity class; onPause
 * sends the elapsed seconds as JSON through UsageReporter.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.base.BaseLayFragment;
import com.fun.mango.video.tiny.TinyVideoFragment;

import app.support.StringDecoder;
import app.support.UsageReporter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeTinyVideoFragment extends BaseLayFragment {

    /**
     * Set when the page becomes visible; onPause measures elapsed time from it.
     */
    private long startTime;
    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         return inflater.inflate(R.layout.fragment_custom_video,container,false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If building the JSON payload throws, the exception is ignored and that pause reports
        // nothing.
        try {
            // Whole seconds by integer division, so 2500 ms reports 2.
            long interval = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), interval);
            UsageReporter.getInstance(getActivity().getApplicationContext()).putJson(StringDecoder.decode(""), json);
        } catch (JSONException e) {

        }
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // Added through the child fragment manager into video_frame_layout, with
        // commitAllowingStateLoss so the commit does not throw if state was already saved.
        TinyVideoFragment fragment = TinyVideoFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.video_frame_layout,fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        startTime = System.currentTimeMillis();
        // Reports the visit only when the host activity's simple class name matches the decoded
        // name.
        if (getActivity().getClass().getSimpleName().equals(StringDecoder.decode(""))) {
            UsageReporter.getInstance(getActivity().getApplicationContext()).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
}
