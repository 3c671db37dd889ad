/*
 * Shows one channel's paged, pull-to-refresh news feed with ad placeholder rows placed between
 * news items. onCreate reads the arguments written by newInstance, onCreateView creates the
 * binding and presenter, and initView wires the adapter, scroll listener and refresh listeners, so
 * that order is required. Refresh gestures, tab events and lazyLoad ask the presenter for pages;
 * it answers through onNewsLoaded or onLoadFailed, and prepareItems orders each batch and starts
 * an ad request. The refreshing and loadError flags gate the listeners so only one request is
 * outstanding. A list cache keyed by listCacheKey lets a rebuilt view show earlier results at
 * once.
 */
package com.app.booster.ui.hot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLayFragment;
import com.app.booster.databinding.FragmentNewListBinding;
import com.app.booster.ui.hot.adapter.NewsItemAdapter;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fl.ad.SyncFLAdLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.support.AdError;
import app.support.AdConfig;
import app.support.AdItem;
import app.support.FLAdListener;
import app.support.AdManager;
import app.support.ClickDebouncer;
import app.support.DisplayUtils;
import app.support.EventLogger;
import app.support.NetworkUtils;
import app.support.NewsCache;
import app.support.NewsChannel;
import app.support.NewsListPresenter;
import app.support.NewsViewDefaults;
import app.support.RecommendLoadedEvent;
import app.support.RiskConfig;
import app.support.StringDecoder;
import app.support.TabRefreshEvent;
import app.support.ToastUtils;
import app.support.TrackedCpuData;
import app.support.UsageReporter;

/**
 * 新闻列表
 */
public class NewsListFragment extends BaseLayFragment implements NewsListPresenter.NewsView, View.OnClickListener {

    private static final String TAG = NewsListFragment.class.getSimpleName();
    //数据分页
    private final int maxLoadRetry = 3;
    private final int startPage = 1;
    private boolean firstLoad = true;
    /**
     * Set in onPause and read in onUserVisible, so the two-minute auto-refresh happens only after
     * the fragment has actually been paused.
     */
    private boolean pausedRecently = false;

    //参数
    public static final String ARG_CHANNEL_ID = StringDecoder.decode("");
    /**
     * These keys, together with the channel id key above, are written by newInstance and read back
     * by readArguments, so both sides must keep using the same constants.
     */
    public static final String ARG_CHANNEL_NAME = StringDecoder.decode("");
    public static final String ARG_ENABLE_CACHE = StringDecoder.decode("");
    public static final String ARG_MEDIUM_RISK = StringDecoder.decode("");
    public static final String ARG_SOURCE_KEY = StringDecoder.decode("");
    public static final String ARG_POSITION = StringDecoder.decode("");

    public static final int SPAN_COUNT = 2;
    /**
     * Appended to sourceKey to form the ad placement id, both in loadAd and getPlacementId.
     */
    private static final String ADS_SUFFIX = StringDecoder.decode("");
    private Animator slideInAnimator;

    public boolean pendingRefresh;
    public boolean pendingLoad;
    private Animator slideOutAnimator;
    /**
     * Built on the first successful load that still has more data; later loads end and restart
     * this same set instead of creating new animators.
     */
    private AnimatorSet animatorSet;
    private FragmentNewListBinding binding;
    private NewsListPresenter presenter;
    private int channelId = 0;
    private String channelName = "";
    private boolean useCache = false;
    /**
     * Item type that reportExposure compares against to choose which event to log.
     */
    private String typeTag = StringDecoder.decode("");

    private boolean mediumRisk = false;//是否是小风险模块，是的话才进行ad展示

    /**
     * Prefix of both listCacheKey and the ad placement id.
     */
    private String sourceKey = "";

    /**
     * Tab index; matched against TabRefreshEvent and written to HotNewsFragment.maxVisibleTab.
     */
    public int position = 0;
    public boolean userScrolled;
    public boolean visible;
    public boolean paused;

    /**
     * True while a refresh or load-more request is outstanding; both listeners return early while
     * it is set, and onNewsLoaded and onLoadFailed clear it.
     */
    private boolean refreshing = false;
    private boolean loadError = false;
    /**
     * Sampled in onStop for one sourceKey; false makes onUserVisible auto-refresh.
     */
    private boolean screenInteractive = true;

    private NewsItemAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Failure count per ad request key. Keys carry a timestamp, so every prepareItems or stale-ad
     * request starts its own count.
     */
    private Map<String, Integer> adRetryCounts = new HashMap<>();
    private boolean riskEnabled = true; // 风控开关
    /**
     * Built in onCreate from sourceKey plus hashCode, so two instances with the same sourceKey
     * keep separate cache entries; removed in onDestroy.
     */
    private String listCacheKey;


    /**
     * Without an arguments bundle all fields keep their defaults. A missing string key sets the
     * field to null rather than empty, because Bundle.getString returns null when there is no
     * mapping.
     */
    private void readArguments() {
        if (getArguments() != null) {
            channelId = getArguments().getInt(ARG_CHANNEL_ID);
            channelName = getArguments().getString(ARG_CHANNEL_NAME);
            useCache = getArguments().getBoolean(ARG_ENABLE_CACHE);
            mediumRisk = getArguments().getBoolean(ARG_MEDIUM_RISK);
            sourceKey = getArguments().getString(ARG_SOURCE_KEY);
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    /**
     * Empties src. When head is false, slot parity continues from the adapter's current count. The
     * result always starts with the lead item, and after that odd overall indices get an AdItem
     * placeholder while even ones take the next news item.
     */
    private List<IBasicCPUData> prepareItems(boolean head, List<IBasicCPUData> src) {
        // Drops every item of one type before the layout is built.
        for (Iterator<IBasicCPUData> it = src.iterator(); it.hasNext(); ) {
            IBasicCPUData news = it.next();
            if (StringDecoder.decode("").equals(news.getType())) {
                it.remove();
            }
        }
        List<IBasicCPUData> segment = new ArrayList<>();
        // Defaults to 0, so the first item leads when no item has the wanted type and more than
        // two small images.
        int bigImgPos = 0;
        for (int j = 0; j < src.size(); j++) {
            IBasicCPUData item = src.get(j);
            boolean matchesType = StringDecoder.decode("").equals(item.getType()) || StringDecoder.decode("").equals(item.getType());
            if (matchesType && item.getSmallImageUrls().size() > 2) {
                bigImgPos = j;
                break;
            }
        }
        int baseIndex = 0;
        if (!head)
            baseIndex = adapter.getItemCount();
        // Trace with head true and three news items: i=0 takes the lead, index 1 gets an ad, index
        // 2 a news item, index 3 an ad, index 4 the last news item, giving five entries. The loop
        // stops once src is empty, so the segment never ends on a placeholder.
        for (int i = 0; !src.isEmpty(); i++) {
            int index = i + baseIndex;
            boolean adPosition = index % 2 != 0;

            // The lead item is always placed first, whatever the parity of its index.
            if (i == 0) {
                segment.add(src.remove(bigImgPos));
            } else if (adPosition) {
                segment.add(new AdItem());
            } else {
                segment.add(src.remove(0));
            }
        }
        // A fresh time-based key gives this batch its own retry count.
        loadAd(StringDecoder.decode("") + System.currentTimeMillis());
        return segment;
    }


    /**
     * cacheLock is stored under the enable-cache key and becomes useCache once readArguments runs.
     */
    public static NewsListFragment newInstance(int channelId, String channelName, boolean cacheLock, boolean mediumRisk, String sourceKey, int position) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MEDIUM_RISK, mediumRisk);
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_CHANNEL_NAME, channelName);
        args.putBoolean(ARG_ENABLE_CACHE, cacheLock);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_SOURCE_KEY, sourceKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Logs each visible tracked item of one category at most once, because the exposed flag is set
     * before logging.
     */
    private void reportExposure() {
        List<IBasicCPUData> list = adapter.getItemList();
        int end = layoutManager.findLastVisibleItemPosition();
        int start = layoutManager.findFirstVisibleItemPosition();
        if (list != null) {
            // When nothing is laid out the first visible position is -1, so the index >= 0 test
            // ends the loop at once.
            for (int index = start; index >= 0 && index <= end && index < list.size(); index++) {
                IBasicCPUData item = list.get(index);
                if (item instanceof TrackedCpuData) {
                    TrackedCpuData news = (TrackedCpuData) item;
                    if (!StringDecoder.decode("").equalsIgnoreCase(news.category)) {
                        continue;
                    }
                    if (news.exposed) {
                        continue;
                    }
                    news.exposed = true;
                    // Items whose type equals typeTag log one event. Other items log an event
                    // chosen by mediumRisk and style, and also stamp AdManager.lastClickTime.
                    if (news.getType().equalsIgnoreCase(typeTag)) {
                        EventLogger.logTimedEvent(StringDecoder.decode(mediumRisk ? "" : ""), "" + mediumRisk, StringDecoder.decode(""), false, news.extra);
                    } else {
                        EventLogger.logTimedEvent(StringDecoder.decode(mediumRisk ? news.style == 0 ? "" : "" : ""), "" + mediumRisk, StringDecoder.decode(""), false, news.extra);
                        AdManager.lastClickTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    private void reloadData() {
        presenter.refresh();
    }

    private void loadMoreData() {
        presenter.loadMore();
    }

    /**
     * Load-more is switched off before its listener is attached and on again after, so it ends up
     * enabled.
     */
    private void bindRefreshListeners() {
        binding.refreshLayout.setOnRefreshListener(new RefreshListener());
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
        binding.refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Keeps a static high-water mark shared by all tabs. Because the test is <=, a tie moves
     * maxVisibleTab to this tab: with the mark at 10, this tab reaching 10 takes it over.
     */
    private void recordVisiblePosition(int position) {
        if (HotNewsFragment.maxVisiblePosition <= position) {
            HotNewsFragment.maxVisiblePosition = position;
            HotNewsFragment.maxVisibleTab = this.position;
        }
    }

    /**
     * A placeholder still without an ad more than five minutes (300000 ms) after its load time
     * triggers a new ad request. Each such slot in the range starts its own request.
     */
    private void checkStaleAds() {
        int end = layoutManager.findLastVisibleItemPosition();
        recordVisiblePosition(end);
        int start = layoutManager.findFirstVisibleItemPosition();
        for (int i = start; i < end; i++) {
            IBasicCPUData item = adapter.getItemList().get(i);
            if (item instanceof AdItem) {
                AdItem flAd = (AdItem) item;
                if (flAd.getAd() == null && System.currentTimeMillis() - flAd.getLoadTime() > 1000 * 60 * 5) {
                    loadAd(StringDecoder.decode("") + System.currentTimeMillis());
                }
            }
        }
    }


    /**
     * Both ends of the range are inclusive.
     */
    public boolean isPositionVisible(int position) {
        int fP = layoutManager.findFirstVisibleItemPosition();
        int lP = layoutManager.findLastVisibleItemPosition();
        return position >= fP && position <= lP;
    }

    /**
     * Asks for three ads, bound to this fragment's lifecycle and using the screen width as express
     * height. Failures retry under the same key until maxLoadRetry is reached.
     */
    public void loadAd(String key) {
        // The count is created only when absent, so a retry that reuses the key keeps its earlier
        // count.
        if (adRetryCounts.get(key) == null) {
            adRetryCounts.put(key, 0);
        }
        SyncFLAdLoader adLoader = new SyncFLAdLoader.Builder(BoostApplication.getInstance())
                .setLifecycleOwner(this)
                .setExpressHeight(DisplayUtils.getScreenWidth())
                .setSid(StringDecoder.decode(""))
                .setExtra(StringDecoder.decode(""))
                .setAdCount(3)
                .setPlacementId(sourceKey + ADS_SUFFIX)
                .build();
        adLoader.setCallback(new FLAdListener() {
            @Override
            public void onAdFailed(AdError adCallback) {
                super.onAdFailed(adCallback);
                // Once the view is gone the failure is ignored and not counted.
                if (getView() == null) {
                    return;
                }
                adRetryCounts.put(key, adRetryCounts.get(key) + 1);
                if (adRetryCounts.get(key) < maxLoadRetry) {
                    loadAd(key);
                } else {
                    adRetryCounts.remove(key);
                }
            }

            @Override
            public void onAdLoaded(boolean success) {
                super.onAdLoaded(success);
                if (getView() == null) {
                    return;
                }
                // Notifies the visible placeholders that still have no ad, so the adapter rebinds
                // them after the load.
                int fp = layoutManager.findFirstVisibleItemPosition();
                int lp = layoutManager.findLastVisibleItemPosition();
                List<IBasicCPUData> list = adapter.getItemList();
                for (int i = fp; i < lp; i++) {
                    if (list.size() > 0) {
                        IBasicCPUData item = list.get(i);
                        if (item instanceof AdItem) {
                            AdItem flAd = (AdItem) item;
                            if (flAd.getAd() == null) {
                                adapter.notifyItemChanged(i);
                                continue;
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdError(AdError adCallback) {
                super.onAdError(adCallback);
                // Unlike onAdFailed, this path counts and retries even when the view is already
                // gone.
                adRetryCounts.put(key, adRetryCounts.get(key) + 1);
                if (adRetryCounts.get(key) < maxLoadRetry) {
                    loadAd(key);
                } else {
                    adRetryCounts.remove(key);
                }
            }
        });
        adLoader.load();
    }


    public class RefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            binding.refreshLayout.setEnableRefresh(true);
            // An outstanding request makes this refresh a no-op.
            if (refreshing) {
                return;
            }
            // After a failed load the header or footer is closed before the retry starts.
            if (loadError) {
                binding.refreshLayout.closeHeaderOrFooter();
            }
            refreshing = true;
            loadError = false;
            reloadData();

        }
    }

    public class LoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            binding.refreshLayout.setEnableLoadMore(true);
            if (refreshing) {
                return;
            }
            // After a failed load the footer is marked as having no more data before the request
            // runs again.
            if (loadError) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            }
            refreshing = true;
            loadError = false;
            loadMoreData();

        }
    }

    /**
     * Delivered on the main thread; only the tab whose position matches refreshes, and autoRefresh
     * ends up calling RefreshListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TabRefreshEvent event) {
        if (position == event.getPosition()) {
            binding.refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadFailed() {
        // On a first-page failure the page counter is rolled back. If the cache still has items,
        // those stay on screen and the method returns; otherwise the empty view appears with
        // pull-refresh disabled, and tapping it reloads through onClick.
        if (presenter.getPage() == 1) {
            presenter.rollbackPage();
            refreshing = false;
            loadError = true;
            binding.refreshLayout.closeHeaderOrFooter();
            if (useCache) {
                List<IBasicCPUData> cached = NewsCache.getInstance().get(listCacheKey);
                if (cached.size() > 0) {
                    return;
                }
            }
            binding.emptyDataIvViewNewsListFragment.setVisibility(View.VISIBLE);
            binding.refreshLayout.setEnableRefresh(false);
        }
        // Handling common to all pages; a first-page failure without cached items also reaches it.
        refreshing = false;
        loadError = true;
        binding.refreshLayout.closeHeaderOrFooter();
        if (presenter.isNoMoreData()) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {
            ToastUtils.show(BoostApplication.getInstance().getString(R.string.network_unavailable_text));
        }
    }

    @Override
    public void onNewsLoaded(List<IBasicCPUData> beans) {
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingAnimView.pauseAnimation();
        if (binding.emptyDataIvViewNewsListFragment.getVisibility() == View.VISIBLE) {
            binding.emptyDataIvViewNewsListFragment.setVisibility(View.GONE);
            binding.refreshLayout.setEnableRefresh(true);
        }
        if (beans.size() > 0) {
            // A copy is cached before prepareItems, because prepareItems removes elements from
            // beans; the cache keeps the whole batch.
            NewsCache.getInstance().put(listCacheKey, new ArrayList<>(beans));
            List<IBasicCPUData> segment = prepareItems(presenter.getPage() == 1, beans);
            adapter.addItems(segment, false, presenter.getPage() == 1);
            loadError = false;
            refreshing = false;
        } else if (beans.size() == 0) {
            // An empty batch only clears the busy flag, and it closes the footer only beyond the
            // first page.
            refreshing = false;
            if (presenter.getPage() > 1) {
                binding.refreshLayout.closeHeaderOrFooter();
            }
        }
        if (presenter.isNoMoreData()) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
        binding.refreshLayout.closeHeaderOrFooter();
        if (!presenter.isNoMoreData()) {
            if (channelId == NewsChannel.CHANNEL_RECOMMEND.channelId) {
                EventBus.getDefault().post(new RecommendLoadedEvent());
            }
            // The tip view slides from 85 dp to 45 dp in 500 ms, waits 1000 ms, then slides to -45
            // in 500 ms.
            if (animatorSet == null) {
                slideInAnimator = ObjectAnimator.ofFloat(binding.refreshTipView, StringDecoder.decode(""),
                        DisplayUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 85),
                        DisplayUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 45));
                slideInAnimator.setDuration(500);
                slideOutAnimator = ObjectAnimator.ofFloat(binding.refreshTipView, StringDecoder.decode(""),
                        DisplayUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 45), -45);
                slideOutAnimator.setStartDelay(1000);
                slideOutAnimator.setDuration(500);
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(slideInAnimator, slideOutAnimator);
                animatorSet.start();
            } else {
                // end() jumps the running set to its final state so that start() replays it from
                // the beginning.
                animatorSet.end();
                animatorSet.start();
            }
        }
    }

    @Override
    public String getPlacementId() {
        return sourceKey + ADS_SUFFIX;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        reloadData();
    }

    @Override
    public void onRequestStart() {
        NewsViewDefaults.onRequestStart(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickDebouncer.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.emptyDataIvViewNewsListFragment:
                reloadData();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The risk rule follows mediumRisk; when no rule is found, riskEnabled keeps its default
        // of true.
        if (mediumRisk) {
            RiskConfig.RiskRule rule = RiskConfig.getRule(AdConfig.RiskLevel.MEDIUM_RISK);
            if (rule != null) {
                riskEnabled = rule.canLoad();
            }
        } else {
            RiskConfig.RiskRule rule = RiskConfig.getRule(AdConfig.RiskLevel.NO_RISK);
            if (rule != null) {
                riskEnabled = rule.canLoad();
            }
        }
        adapter = new NewsItemAdapter(getActivity(), this, sourceKey);
        adapter.setShowAds(mediumRisk);
        // Cached items are shown before any network reply, using the presenter's page to decide
        // whether they count as the head batch.
        if (useCache) {
            List<IBasicCPUData> cached = new ArrayList<>(NewsCache.getInstance().get(listCacheKey));
            if (cached.size() > 0) {
                List<IBasicCPUData> segment = prepareItems(presenter.getPage() == 1, cached);
                adapter.addItems(segment, true, false);
            }
        }
        // The adapter can ask for the next page itself through this callback.
        adapter.setListener(() -> NewsListFragment.this.loadMoreData());
        binding.emptyDataIvViewNewsListFragment.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Every scroll state change reports exposure; ad staleness is checked only when scrolling
        // settles.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                userScrolled = true;
                reportExposure();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkStaleAds();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Change animations run for 800 ms.
        RecyclerView.ItemAnimator slideItemAnimator = new SlideItemAnimator();
        slideItemAnimator.setChangeDuration(800);
        binding.recyclerView.setItemAnimator(slideItemAnimator);
        bindRefreshListeners();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (!adapter.getItemList().isEmpty()) {
            binding.loadingView.setVisibility(View.GONE);
            binding.loadingAnimView.pauseAnimation();
        }
        checkStaleAds();

        UsageReporter.getInstance(getContext()).putString(StringDecoder.decode(""), position + "");
        visible = true;

        // Auto-refresh happens when the sourceKey matches and the screen was off at the last stop,
        // or when more than 120000 ms have passed since the last refresh after a pause. For
        // example, a pause followed by a return 150 s after the last refresh triggers a reload.
        if (StringDecoder.decode("").equals(sourceKey) && !screenInteractive) {
            binding.refreshLayout.autoRefresh();
        } else if (System.currentTimeMillis() - presenter.getLastRefreshTime() > 120000 && pausedRecently) {
            binding.refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_list, container, false);
        binding = FragmentNewListBinding.bind(view);
        presenter = new NewsListPresenter(getContext(), channelId, new NewsListPresenter.ViewRef(this));
        binding.setPresenter(presenter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NewsCache.getInstance().remove(listCacheKey);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Runs after readArguments, because the key depends on sourceKey.
        listCacheKey = sourceKey + hashCode();
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        userScrolled = false;
        pendingLoad = false;
        visible = false;
        pausedRecently = true;
        // Stops the presenter's pending request while the fragment is not in the foreground.
        presenter.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Screen state is sampled only for one sourceKey value, and onUserVisible reads it for
        // that same key.
        if (StringDecoder.decode("").equals(sourceKey)) {
            PowerManager pm = (PowerManager) getContext().getSystemService(StringDecoder.decode(""));
            screenInteractive = pm.isInteractive();
        }
        EventBus.getDefault().unregister(this);
    }
}
