/*
 * Extends VideoFragment to report viewing time: onResume starts the timer and reports a visit when
 * the host is one particular activity class, and onPause sends the elapsed whole seconds as JSON
 * through UsageReporter.
 */
package com.app.booster.ui;

import com.fun.mango.video.home.VideoFragment;

import app.support.StringDecoder;
import app.support.UsageReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeVideoFragment extends VideoFragment {

    private long startTime;

    public static CustomizeVideoFragment newInstance() {
        return new CustomizeVideoFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        if (getActivity().getClass().getSimpleName().equals(StringDecoder.decode(""))) {
            UsageReporter.getInstance(getActivity().getApplicationContext()).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Integer division truncates, so 59999 ms reports 59; a JSONException drops that
            // report.
            long interval = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), interval);
            UsageReporter.getInstance(getActivity().getApplicationContext()).putJson(StringDecoder.decode(""), json);
        } catch (JSONException e) {

        }
    }
}
