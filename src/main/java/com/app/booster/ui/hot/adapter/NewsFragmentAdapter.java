/*
 * Supplies the pages of a news view pager, one per NewsChannel in the list given to the
 * constructor. channelPages runs parallel to channels and caches each list fragment the first time
 * getItem asks for it. The short-video channel always gets one shared video fragment instead.
 * Single-item mode and the source filter are passed to each list fragment only when it is created,
 * so they must be set before the pager requests pages.
 */
package com.app.booster.ui.hot.adapter;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.ui.CustomizeTinyVideoFragment;
import com.app.booster.ui.hot.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

import app.support.NewsChannel;
import app.support.StringDecoder;

public class NewsFragmentAdapter extends FragmentPagerAdapter {
    private static final String PLACEHOLDER_KEY = StringDecoder.decode("");
    /**
     * Private copy of the caller's list, so later changes to that list do not change the page
     * count.
     */
    private final List<NewsChannel> channels = new ArrayList<>();
    /**
     * Same order and length as channels; the second element stays null until getItem creates that
     * page's fragment.
     */
    private final List<Pair<NewsChannel, Fragment>> channelPages = new ArrayList<>();
    private Fragment videoFragment;
    /**
     * When true, getCount reports one page whatever the channel count, and new list fragments are
     * told so.
     */
    private boolean singleItemMode = false;
    public Activity hostActivity;
    /**
     * Value passed to each newly created list fragment; fragments made before a change keep their
     * old value.
     */
    private String sourceFilter = "";
    private boolean refreshPending = false;

    public NewsFragmentAdapter(@NonNull FragmentManager fm, int behavior, List<NewsChannel> channelList) {
        super(fm, behavior);
        this.channels.clear();
        this.channels.addAll(channelList);

        for (NewsChannel channel : this.channels) {
            // One entry per channel with no fragment yet, so getItem can index channelPages by the
            // same position as channels.
            this.channelPages.add(Pair.create(channel, null));
        }
    }

    /**
     * Created on first use and then reused, so every short-video position returns the same
     * instance.
     */
    private Fragment getVideoFragment() {
        if (videoFragment == null) {
            videoFragment = new CustomizeTinyVideoFragment();
        }
        return videoFragment;
    }

    @Override
    public int getCount() {
        if (singleItemMode) {
            return 1;
        }
        return channels.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Pair<NewsChannel, Fragment> page = channelPages.get(position);
        NewsChannel channel = page.first;
        // The short-video channel skips the cache and never gets a list fragment.
        if (channel == NewsChannel.CHANNEL_SHORT_VIDEO) {
            return getVideoFragment();
        }
        // Creates the list fragment once per position and stores it, so later calls return the
        // same instance. Position is also passed to the new fragment.
        if (null == page.second) {
            NewsListFragment fragment = NewsListFragment.newInstance(channel.channelId, channel.title, true, singleItemMode, sourceFilter, position);
            channelPages.set(position, Pair.create(channel, fragment));
        }
        return channelPages.get(position).second;
    }

    /**
     * Maps the raw value through a fixed chain of comparisons to the stored filter; any value that
     * matches none of them, null included, falls to the final default.
     */
    public void setSourceFilter(String filterRaw) {
        if(StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else if(StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else if(StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else if(StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(filterRaw)) {
            sourceFilter = StringDecoder.decode("");
        } else {
            sourceFilter = StringDecoder.decode("");
        }
    }

    public void setHostActivity(Activity act) {
        hostActivity = act;
    }

    public void setSingleItemMode(boolean singleItem) {
        this.singleItemMode = singleItem;
    }

    public void setRefreshPending(boolean pending) {
        this.refreshPending = pending;
    }
}
