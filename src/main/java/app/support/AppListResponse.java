package app.support;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The app server's list of promoted apps (home event popup, DaiLiang cards). The list is shown
 * in turn: {@link #getIndex()} is the entry to show next, and PrefsStore.saveConfigWithCount
 * moves it on by one each time it saves the list.
 */
public class AppListResponse {

    @SerializedName("list")
    private List<AppEntry> entries = new ArrayList<>();
    @SerializedName("index")
    private int index;

    public List<AppEntry> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        return entries;
    }

    public List<AppEntry> getItems() {
        return getEntries();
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

    /** One promoted app. */
    public static class AppEntry {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String key;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("icon")
        private String iconUrl;
        @SerializedName("download_url")
        private String downloadUrl;
        @SerializedName("detail_id")
        private long detailId;
        @SerializedName("report_token")
        private String reportToken;

        public long getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public long getDetailId() {
            return detailId;
        }

        public String getReportToken() {
            return reportToken;
        }
    }
}
