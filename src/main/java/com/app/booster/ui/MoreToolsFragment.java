/*
 * Shows a tools page with one entry that opens the notification manager screen, plus an ad slot
 * tied to the fragment's lifecycle. onCreateView inflates the layout, tints a header view, wires
 * the click and makes the first ad request with its last flag true. onResume requests again with
 * the flag false, onPause pauses the ad view, and onDestroyView has AdManager destroy the SDK ad.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseFragment;
import com.app.booster.ui.activity.TTCNotificationManagerActivity;

import app.support.AdManager;
import app.support.BitmapUtils;
import app.support.StringDecoder;

public class MoreToolsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; onPause and onResume both call into it, so they rely on the view
     * having been created first.
     */
    private AutoRefreshAdView adView;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.notification_clean_btn) {
            startActivity(new Intent(getActivity(), TTCNotificationManagerActivity.class));
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.activity_more_tools, container, false);

        // The header background is the color_FF4278F8 resource passed through
        // BitmapUtils.darkenColor, computed again each time the view is created.
        view.findViewById(R.id.view).setBackgroundColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));


        adView = view.findViewById(R.id.ad_view);
        RelativeLayout layout_notification = view.findViewById(R.id.notification_clean_btn);
        // The fragment is its own listener; onClick tells entries apart by view id, and only
        // notification_clean_btn is handled.
        layout_notification.setOnClickListener(this);

        AdManager.getInstance().requestAdNoCallback(
                getActivity(),
                StringDecoder.decode(""),
                adView,
                StringDecoder.decode(""),
                true);

        return view;
    }

    @Override
    public void onDestroyView() {
        AdManager.getInstance();
        AdManager.destroySdkAd(
                StringDecoder.decode(""));
        // The SDK ad is destroyed before the superclass tears down the view.
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().requestAdNoCallback(
                getActivity(),
                StringDecoder.decode(""),
                adView,
                StringDecoder.decode(""),
                false);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }
}
