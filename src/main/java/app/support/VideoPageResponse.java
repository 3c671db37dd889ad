/*
 * Gson model for one page of videos: the list of materials plus the next page index, mapped by
 * @SerializedName.
 */
package app.support;

import com.fun.mango.video.entity.Video;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoPageResponse {

    /**
     * 材料列表
     */
    @SerializedName("materialList")
    public List<Video> materialList;

    /**
     * 下一页索引
     */
    @SerializedName("nextPageIndex")
    public int nextPageIndex;
}
