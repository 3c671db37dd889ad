/*
 * Tools tab holding two buttons, one opening the notification manager screen and one opening the
 * junk clean screen. onCreateView inflates the layout and binds both buttons to this fragment's
 * onClick, which filters out repeated taps before starting the chosen activity.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.ui.activity.TTCCleanActivity;
import com.app.booster.ui.activity.TTCNotificationManagerActivity;

import app.support.ClickDebouncer;

public class ToolsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ToolsFragment.class.getSimpleName();
    private View rootView;

    /**
     * Create a new instance of this fragment.
     *
     * @return A new instance of ToolsFragment.
     */
    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    /**
     * Must run after rootView is set in onCreateView; both IDs must be in fragment_tools.
     */
    private void bindClickListeners() {
        RelativeLayout notifyBtn = rootView.findViewById(R.id.notification_clean_btn);
        RelativeLayout junkBtn = rootView.findViewById(R.id.junk_clean_btn);
        
        notifyBtn.setOnClickListener(this);
        junkBtn.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickDebouncer reports as a repeat is ignored, so a quick double tap does not
        // open the screen twice.
        if (ClickDebouncer.isDuplicateClick(v)) return;
        switch (v.getId()) {
            case R.id.notification_clean_btn:
                startActivity(new Intent(getContext(), TTCNotificationManagerActivity.class));
                break;
            case R.id.junk_clean_btn:
                startActivity(new Intent(getContext(), TTCCleanActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_tools, container, false);
        
        bindClickListeners();
        
        return rootView;
    }

    /**
     * Takes a picked URI and does nothing with it.
     */
    public void handleUri(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Callback that a URI picker can use to pass back the selected URI.
     */
    public interface UriListener {
        void onUriPicked(Uri uri);
    }

}
