/*
 * Pages through one Baidu content channel: refresh() asks for page 1, and loadMore() asks for the
 * next page, or for the same page again after a failure. Each request is stamped with a generation
 * number, and both cancel() and every newer request bump it, so only the latest request's
 * callbacks reach the view. The view is reached through a weak reference, so the presenter does
 * not keep it alive. An empty page sets noMoreData; loadMore then answers with an empty list and
 * sends no request until refresh clears the flag.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表：按频道和页码向内容联盟（百度 CPU）请求新闻，结果在主线程交给 NewsView
 */
public class NewsListPresenter {
    private final Context context;
    private final int channelId;
    private final ViewRef viewRef;
    /**
     * 0 means nothing has been requested yet; loadMore then starts at 1.
     */
    private int page = 0;
    private boolean noMoreData = false;
    private boolean lastFailed = false;
    private long lastRefreshTime = 0;
    // 每次请求的编号，cancel() 之后到达的旧结果被丢弃
    private int generation = 0;

    public interface NewsView {
        void onLoadFailed();

        void onNewsLoaded(List<IBasicCPUData> list);

        String getPlacementId();

        void onRequestStart();
    }

    public static class ViewRef {
        private final WeakReference<NewsView> ref;

        public ViewRef(NewsView view) {
            this.ref = new WeakReference<>(view);
        }

        public NewsView get() {
            return ref.get();
        }
    }

    public NewsListPresenter(Context context, int channelId, ViewRef viewRef) {
        // Keeps the application context so the presenter does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channelId = channelId;
        this.viewRef = viewRef;
    }

    /**
     * 下拉刷新：重新请求第一页
     */
    public void refresh() {
        page = 1;
        noMoreData = false;
        lastFailed = false;
        lastRefreshTime = System.currentTimeMillis();
        request(page);
    }

    /**
     * 加载下一页；上一次失败时重新请求同一页
     */
    public void loadMore() {
        if (noMoreData) {
            NewsView view = viewRef.get();
            if (view != null) {
                view.onNewsLoaded(new ArrayList<>());
            }
            return;
        }
        // Example: page 0 becomes 1, page 3 after a success becomes 4, and page 3 after a failure
        // stays 3.
        if (page < 1) {
            page = 1;
        } else if (!lastFailed) {
            page++;
        }
        lastFailed = false;
        request(page);
    }

    public void cancel() {
        // Only bumps the counter; a request already in flight still completes, but its result is
        // dropped at the generation check.
        generation++;
    }

    public int getPage() {
        return page;
    }

    /**
     * Steps back one page but never below 0, so after it page 3 becomes 2 and the next
     * successful-path loadMore asks for 3 again.
     */
    public void rollbackPage() {
        if (page > 0) {
            page--;
        }
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    private void request(final int requestPage) {
        final NewsView view = viewRef.get();
        // With no view attached, nothing is requested and generation is not bumped.
        if (view == null) {
            return;
        }
        // Taking a fresh generation here invalidates any earlier request that is still pending.
        final int requestGeneration = ++generation;
        view.onRequestStart();
        String placementId = view.getPlacementId();
        NativeCPUManager manager = new NativeCPUManager(context, TextUtils.isEmpty(placementId) ? "" : placementId,
                new NativeCPUManager.CPUAdListener() {
                    @Override
                    public void onAdLoaded(List<IBasicCPUData> list) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        List<IBasicCPUData> items = new ArrayList<>();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                IBasicCPUData data = list.get(i);
                                // Style 1 when an item has more than two small images, for example
                                // three, otherwise 0; i is the item's index within this page.
                                int style = data.getSmallImageUrls() != null && data.getSmallImageUrls().size() > 2 ? 1 : 0;
                                items.add(new TrackedCpuData(data, data.getType(), style, i));
                            }
                        }
                        // An empty or null list marks the channel exhausted, and the view still
                        // receives the empty list.
                        if (items.isEmpty()) {
                            noMoreData = true;
                        }
                        NewsView current = viewRef.get();
                        if (current != null) {
                            current.onNewsLoaded(items);
                        }
                    }

                    @Override
                    public void onAdError(String msg, int errorCode) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        // Makes the next loadMore retry this page instead of advancing.
                        lastFailed = true;
                        NewsView current = viewRef.get();
                        if (current != null) {
                            current.onLoadFailed();
                        }
                    }
                });
        manager.loadAd(requestPage, channelId, true);
    }
}
