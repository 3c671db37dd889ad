// Stand-in for the Baidu content SDK's feed loader (com.baidu.mobads.sdk.api.NativeCPUManager).
// The real SDK fetches news items per channel and page from Baidu's servers. This stand-in reads them from a JSON
// file instead, so a run can feed it input; it invents no items. The file is the one named by the system property
// "baidu.cpu.feed" or, when that is unset, the file "cpu_feed.json" in the app's files dir. Its form:
//   { "<channelId>": [ { "type": "news", "title": "...", "author": "...", "brandName": "...",
//                        "updateTime": "2024-01-01 10:00:00", "thumbUrl": "...", "imageUrls": ["..."],
//                        "smallImageUrls": ["...", "...", "..."], "duration": 0, "playCounts": 0,
//                        "url": "https://..." }, ... ] }
// Page n (from 1) holds items (n-1)*PAGE_SIZE .. n*PAGE_SIZE-1 of the channel. No file (or an unreadable one) →
// onAdError; a channel or page without items → onAdLoaded with an empty list. Results are posted to the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {
    public static final String FEED_FILE_PROPERTY = "baidu.cpu.feed";
    public static final String FEED_FILE_NAME = "cpu_feed.json";
    public static final int PAGE_SIZE = 10;
    public static final int ERROR_NO_CONTENT = 1;
    public static final int ERROR_BAD_CONTENT = 2;

    private final Context context;
    private final String appId;
    private final CPUAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);
    }

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.listener = listener;
    }

    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        File file = feedFile();
        if (file == null || !file.isFile()) {
            post(null, "no content feed file", ERROR_NO_CONTENT);
            return;
        }
        try {
            JSONObject root = new JSONObject(readFile(file));
            JSONArray channelItems = root.optJSONArray(String.valueOf(channelId));
            List<IBasicCPUData> page = new ArrayList<>();
            if (channelItems != null && pageIndex >= 1) {
                int from = (pageIndex - 1) * PAGE_SIZE;
                int to = Math.min(channelItems.length(), from + PAGE_SIZE);
                for (int i = from; i < to; i++) {
                    JSONObject item = channelItems.optJSONObject(i);
                    if (item != null) {
                        page.add(new CpuFeedItem(context, item));
                    }
                }
            }
            post(page, null, 0);
        } catch (IOException | JSONException e) {
            post(null, "content feed file unreadable: " + e.getMessage(), ERROR_BAD_CONTENT);
        }
    }

    private File feedFile() {
        String path = System.getProperty(FEED_FILE_PROPERTY);
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        }
        File dir = context.getFilesDir();
        return dir == null ? null : new File(dir, FEED_FILE_NAME);
    }

    private static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        }
    }

    private void post(final List<IBasicCPUData> items, final String error, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (items != null) {
                listener.onAdLoaded(items);
            } else {
                listener.onAdError(error, code);
            }
        });
    }
}
