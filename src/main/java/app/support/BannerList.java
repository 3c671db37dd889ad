package app.support;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The app server's home banners. Shown in turn: {@link #getIndex()} is the banner to show next,
 * and PrefsStore.saveConfigN moves it on by one each time it saves the list.
 */
public class BannerList {

    @SerializedName("list")
    private List<BannerItem> items = new ArrayList<>();
    @SerializedName("index")
    private int index;

    public BannerList() {
    }

    public List<BannerItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return index;
    }

    public void setCount(int count) {
        this.index = count;
    }

    /** One banner: its picture and the page it opens. */
    public static class BannerItem {
        @SerializedName("id")
        private long id;
        @SerializedName("image")
        private String imageUrl;
        @SerializedName("link")
        private String linkUrl;
        @SerializedName("detail_id")
        private long detailId;
        @SerializedName("report_token")
        private String reportToken;

        public long getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public long getDetailId() {
            return detailId;
        }

        public String getReportToken() {
            return reportToken;
        }
    }
}
