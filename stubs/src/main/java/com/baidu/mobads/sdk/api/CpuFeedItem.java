// Part of the Baidu content SDK stand-in: one feed item read from the content-feed JSON file (see
// NativeCPUManager). handleClick opens the item's "url" with ACTION_VIEW, as the SDK opens the article page.
package com.baidu.mobads.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CpuFeedItem implements IBasicCPUData {
    private static final String TAG = "CpuFeedItem";
    private final Context context;
    private final String type;
    private final String title;
    private final String author;
    private final String brandName;
    private final String updateTime;
    private final String thumbUrl;
    private final String url;
    private final List<String> imageUrls;
    private final List<String> smallImageUrls;
    private final int duration;
    private final int playCounts;
    private boolean impressed;

    CpuFeedItem(Context context, JSONObject json) {
        this.context = context;
        this.type = json.optString("type");
        this.title = json.optString("title");
        this.author = json.optString("author");
        this.brandName = json.optString("brandName");
        this.updateTime = json.optString("updateTime");
        this.thumbUrl = json.optString("thumbUrl");
        this.url = json.optString("url");
        this.imageUrls = strings(json.optJSONArray("imageUrls"));
        this.smallImageUrls = strings(json.optJSONArray("smallImageUrls"));
        this.duration = json.optInt("duration");
        this.playCounts = json.optInt("playCounts");
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i);
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public List<String> getSmallImageUrls() {
        return smallImageUrls;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getPlayCounts() {
        return playCounts;
    }

    @Override
    public void onImpression(View view) {
        // Only logs, and only on the first call for this item; nothing is reported anywhere,
        // whereas the SDK records the exposure for its statistics.
        if (!impressed) {
            impressed = true;
            Log.i(TAG, "impression: " + title);
        }
    }

    @Override
    public void handleClick(View view) {
        Log.i(TAG, "click: " + title);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context ctx = view != null ? view.getContext() : context;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity to open " + url);
        }
    }
}
