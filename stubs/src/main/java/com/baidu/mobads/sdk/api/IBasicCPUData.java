// Stand-in for the Baidu content SDK's feed item interface (com.baidu.mobads.sdk.api.IBasicCPUData).
// Items come from the content-feed stand-in NativeCPUManager (read from a JSON file, see there).
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getBrandName();

    String getUpdateTime();

    String getThumbUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    int getDuration();

    int getPlayCounts();

    void onImpression(View view);

    void handleClick(View view);
}
