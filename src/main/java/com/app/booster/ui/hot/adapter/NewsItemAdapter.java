/*
 * Drives a RecyclerView feed that mixes content entries with ad slots in one list of
 * IBasicCPUData, where getItemViewType compares each entry's getType() with a decoded marker to
 * pick the news row or the ad row. News rows are rebuilt on every bind by putting a new
 * NewsNativeCpuView into the row container and reporting an impression on the entry. Ad rows must
 * be AdItem entries: a wrapper already bound to the entry is reused, otherwise the ad factory is
 * asked for a FunNativeAd2, then for a FunNativeAd, and failing both the fragment is asked to load
 * one while a loading animation plays. Filled rows render through a native-info, an express or a
 * self-render path, each logging an event before calling the ad's show with listeners keyed on
 * channelId. setShowAds sets the two interval fields from RiskConfig.
 */
package com.app.booster.ui.hot.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.NewsListFragment;
import com.app.booster.view.NewsNativeCpuView;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;
import com.fun.ad.sdk.FunNativeView;
import com.fun.ad.sdk.FunSimpleAdInteractionListener;
import com.fun.ad.sdk.channel.ad.nativecpu.BasicCPUData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import app.support.AdConfig;
import app.support.AdItem;
import app.support.ChannelAdInteractionListener;
import app.support.AdWrapper;
import app.support.CpuAdHelper;
import app.support.EventLogger;
import app.support.FeedNativeViewInflaterImpl;
import app.support.NetworkState;
import app.support.RiskConfig;
import app.support.StringDecoder;
import app.support.UsageReporter;

/**
 * Owns the single items list that both the RecyclerView and callers of getItemList see, so any
 * change made to it from outside must be followed by a notify call on this adapter.
 */
public class NewsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String AD_TYPE_TAG = StringDecoder.decode("");
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_AD = 1;
    // 广告刷新参数：是否预缓存、对应的内容条目
    public static final String EXTRA_PRE_CACHE = "pre_cache";
    public static final String EXTRA_CPU_DATA = "cpu_data";
    private Activity activity;
    /**
     * Backing list whose indexes are the RecyclerView positions; news rows store their index as a
     * view tag and look the entry up here again on click.
     */
    private List<IBasicCPUData> items = new ArrayList<>();
    private ItemsChangeListener listener;
    /**
     * adInterval and riskInterval stay 0 until setShowAds runs.
     */
    private int adInterval = 0;
    private int riskInterval = 0;
    /**
     * One-shot flags for reportAdExposure, kept per adapter instance, so each threshold is
     * reported at most once while this adapter lives.
     */
    private boolean reportedAtFive = false;
    private boolean reportedAtTen = false;
    public static String ANALYTICS_KEY_A = StringDecoder.decode("");
    public static String ANALYTICS_KEY_B = StringDecoder.decode("");
    /**
     * Chooses which of the two decoded strategy keys setShowAds looks up.
     */
    private boolean showAds = false;
    /**
     * Created once in the constructor and handed to every NewsNativeCpuView built in
     * onBindViewHolder.
     */
    private CpuAdHelper cpuHelper;
    private String channelId;
    /**
     * Read for its position field before exposure reporting, asked to load ads when the factory
     * has none, and passed to AdItem.bindAd.
     */
    private NewsListFragment fragment;


    @Override
    public int getItemCount() {
        // Counts ad slots and content entries alike, since both live in items.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The decoded constant is the receiver of equals, so an entry whose getType() is null maps
        // to TYPE_NEWS instead of throwing.
        String type = this.items.get(position).getType();
        return StringDecoder.decode("").equals(type) ? TYPE_AD : TYPE_NEWS;
    }

    /**
     * Only stores its arguments and builds the helper; setShowAds and setListener are separate
     * calls.
     */
    public NewsItemAdapter(Activity activity, NewsListFragment fragment, String channelId) {
        this.fragment = fragment;
        this.activity = activity;
        cpuHelper = new CpuAdHelper(activity);
        this.channelId = channelId;
    }

    public List<IBasicCPUData> getItemList() {
        // Returns the live list, not a copy.
        return items;
    }

    /**
     * With onRefresh false and shouldInsert true the old entries are dropped and the view fully
     * redrawn; every other flag combination appends data to the end.
     */
    public void addItems(List<IBasicCPUData> data, boolean onRefresh, boolean shouldInsert) {
        //非刷新且 shouldInsert 为 true 时清空原有数据
        if(!onRefresh && shouldInsert){
            items.clear();
        }

        //添加新增内容到列表中
        if (items.size() > 0) {
            // Appending to a non-empty list notifies only the new tail: with 10 entries and 5 new
            // ones the size becomes 15 and the range inserted starts at 15 - 5 = 10 with count 5.
            items.addAll(data);
            notifyItemRangeInserted(items.size() - data.size(), data.size());
        } else {
            // An empty list, including one just cleared above, gets a full notifyDataSetChanged
            // because earlier rows may have been removed.
            items.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder videoViewHolder = (NewsViewHolder)holder;
            IBasicCPUData item = (IBasicCPUData)this.items.get(position);
            // Holders are recycled, so the previous row's content view is removed before the new
            // one is added.
            videoViewHolder.newsItemContainer.removeAllViews();
            NewsNativeCpuView newsView = new NewsNativeCpuView(activity);
            if(newsView.getParent() != null){
                ((ViewGroup)newsView.getParent()).removeView(newsView);
            }
            // The shared cpuHelper goes with the entry into the new view.
            newsView.setData(item,cpuHelper);
            videoViewHolder.newsItemContainer.addView(newsView);
            // The tag is read back by NewsViewHolder.onClick to find the entry.
            videoViewHolder.newsItemContainer.setTag(position);

            //浏览位置超过5条和10条时上报
            if (fragment.position == 0) {
                // Threshold reporting runs only while the fragment's position field is 0.
                reportAdExposure(position);
            }

            //上报百度CPU广告曝光事件
            item.onImpression(videoViewHolder.newsItemContainer);

        } else if (holder instanceof OneSelfRenderViewHolder) {
            OneSelfRenderViewHolder oneSelfRenderViewHolder = (OneSelfRenderViewHolder)holder;
            // Throws ClassCastException if an entry typed as an ad is not an AdItem.
            AdItem adItem = (AdItem)this.items.get(position);
            // A wrapper already bound to this entry is reused, so the factory is asked for a new
            // ad only the first time a slot is bound or after it lost its wrapper.
            AdWrapper adWrapper = adItem.getAdWrapper();
            if(adWrapper == null) {
                //先取信息流广告
                FunNativeAd2 ad = FunAdSdk.getAdFactory().getNativeAd2(activity, StringDecoder.decode(""));
                if(ad != null) {
                    //有信息流广告，塞给当前位置
                    adWrapper = new AdWrapper(ad);
                    // Binds the ad to this slot and hands AdItem a callback that redraws the whole
                    // list.
                    adItem.bindAd(position,adWrapper,this::notifyDataSetChanged, fragment);
                }else {
                    //信息流广告没有，取自渲染
                    FunNativeAd funNativeAd =
                            FunAdSdk.getAdFactory().getNativeAd(activity, StringDecoder.decode(""));
                    if(funNativeAd != null) {
                        //有自渲染广告
                        adWrapper = new AdWrapper(funNativeAd);
                        adItem.bindAd(position, adWrapper, this::notifyDataSetChanged, fragment);
                    }else {
                        //请求广告
                        fragment.loadAd(StringDecoder.decode("")+System.currentTimeMillis());
                    }
                }
            }


            if (adWrapper != null) {
                // 有广告
                oneSelfRenderViewHolder.adContainer.setVisibility(View.VISIBLE);
                oneSelfRenderViewHolder.expressContainer.setVisibility(View.GONE);
                oneSelfRenderViewHolder.loadingView.setVisibility(View.GONE);
                oneSelfRenderViewHolder.loadAnimation.setVisibility(View.GONE);
                oneSelfRenderViewHolder.loadAnimation.cancelAnimation();
                // A wrapper holds either kind of ad; a null FunNativeAd2 sends rendering to the
                // self-render path below.
                FunNativeAd2 ad = adWrapper.getNativeAd2();
                if (ad != null) {
                    oneSelfRenderViewHolder.adContainer.removeAllViews();
                    FunNativeInfo nativeInfo = ad.getNativeInfo();
                    if (nativeInfo != null) {
                        oneSelfRenderViewHolder.interactionView.setVisibility(View.VISIBLE);
                        // TextUtils.isEmpty treats null as empty, so a missing description and an
                        // empty one both hide the view.
                        if (TextUtils.isEmpty(nativeInfo.getDescription())) {
                            oneSelfRenderViewHolder.descView.setVisibility(View.GONE);
                        } else {
                            oneSelfRenderViewHolder.descView.setText(nativeInfo.getDescription());
                            oneSelfRenderViewHolder.descView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(nativeInfo.getTitle())) {
                            oneSelfRenderViewHolder.titleView.setVisibility(View.GONE);
                        } else {
                            oneSelfRenderViewHolder.titleView.setText(nativeInfo.getTitle());
                            oneSelfRenderViewHolder.titleView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(nativeInfo.getIconUrl())) {
                            oneSelfRenderViewHolder.iconView.setVisibility(View.GONE);
                        } else {
                            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the icon is
                            // loaded at its source size instead of being fitted to the view.
                            Glide.with(activity).load(nativeInfo.getIconUrl())
                                    .apply(new RequestOptions().override(Integer.MIN_VALUE)).into(oneSelfRenderViewHolder.iconView);
                        }
                        // Only browse, dial and download types get a label; any other type yields
                        // null and hides the call-to-action view.
                        final String interactionText = getInteractionText(nativeInfo.getInteractionType());
                        if (interactionText == null) {
                            oneSelfRenderViewHolder.interactionView.setVisibility(View.GONE);
                        } else {
                            oneSelfRenderViewHolder.interactionView.setText(interactionText);
                        }
                        // A video view, when present, replaces the image strip; otherwise every
                        // image URL gets its own ImageView.
                        View videoView = nativeInfo.getVideoView();
                        if (videoView == null) {
                            oneSelfRenderViewHolder.videoContainer.setVisibility(View.GONE);
                            oneSelfRenderViewHolder.imagesContainer.setVisibility(View.VISIBLE);
                            List<String> imageUrls = nativeInfo.getImageUrls();
                            if (imageUrls != null) {
                                // Clears images left from an earlier bind of this recycled holder
                                // before adding the new ones.
                                oneSelfRenderViewHolder.imagesContainer.removeAllViews();
                                for (String imageUrl : imageUrls) {
                                    ImageView imageView = new ImageView(activity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    oneSelfRenderViewHolder.imagesContainer.addView(imageView, new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    Glide.with(activity).load(imageUrl).into(imageView);
                                }
                            }
                        } else {
                            // Android lets a view have one parent only, and addView throws if it
                            // already has one, so the SDK's video view is detached from any
                            // earlier container first.
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeAllViews();
                            }
                            oneSelfRenderViewHolder.imagesContainer.setVisibility(View.GONE);
                            oneSelfRenderViewHolder.videoContainer.setVisibility(View.VISIBLE);
                            oneSelfRenderViewHolder.videoContainer.removeAllViews();
                            oneSelfRenderViewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        // The logo is chosen by the first non-null channel field, checked in the
                        // order csj, ks, baidu.
                        ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
                        if (channelNativeAds.csjNative != null) {
                            if(oneSelfRenderViewHolder.adLogoView!=null) {
                                oneSelfRenderViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(activity.getApplicationContext()).load(R.drawable.csj_ad_logo)
                                        .apply(new RequestOptions().override(Integer.MIN_VALUE)).into(oneSelfRenderViewHolder.adLogoView);
                            }
                        } else if (channelNativeAds.ksNative != null) {
                            if(oneSelfRenderViewHolder.adLogoView!=null) {
                                oneSelfRenderViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(activity.getApplicationContext()).load(R.drawable.ks_ad_logo)
                                        .apply(new RequestOptions().override(Integer.MIN_VALUE)).into(oneSelfRenderViewHolder.adLogoView);
                            }
                        } else if (channelNativeAds.baiduNative != null) {
                            if(oneSelfRenderViewHolder.adLogoView!=null) {
                                oneSelfRenderViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                // Baidu ads supply their own logo URL; the bundled drawable is
                                // shown if that load fails.
                                String url = ((BasicCPUData) channelNativeAds.baiduNative).getAdLogoUrl();
                                Glide.with(activity.getApplicationContext()).load(url)
                                        .apply(new RequestOptions().error(R.drawable.baidu_ad_logo).override(Integer.MIN_VALUE))
                                        .into(oneSelfRenderViewHolder.adLogoView);
                            }
                        } else {
                            oneSelfRenderViewHolder.adLogoView.setVisibility(View.GONE);
                        }
                        if (channelNativeAds.gdtNative != null) {
                            int childCount = oneSelfRenderViewHolder.adContainer.getChildCount();
                            for (int i = 0 ; i < childCount ; i++) {
                                View childAt = oneSelfRenderViewHolder.adContainer.getChildAt(i);
                                if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                    childAt.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            int childCount = oneSelfRenderViewHolder.adContainer.getChildCount();
                            for (int i = 0 ; i < childCount ; i++) {
                                View childAt = oneSelfRenderViewHolder.adContainer.getChildAt(i);
                                if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                    childAt.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        // The inflater gets the ad and the holder's click lists now and its
                        // FunNativeView only after that view is added to adContainer.
                        FeedNativeViewInflaterImpl nativeViewInflater =
                                new FeedNativeViewInflaterImpl(ad, oneSelfRenderViewHolder.clickableViews, oneSelfRenderViewHolder.interactionViews);
                        // expressAdView must be free of a parent before FunNativeView.inflate
                        // receives it; removeAllViews empties that whole parent, not just this
                        // child.
                        ViewGroup parent = (ViewGroup) oneSelfRenderViewHolder.expressAdView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        FunNativeView funNativeView = FunNativeView.inflate(activity, oneSelfRenderViewHolder.expressAdView);
                        oneSelfRenderViewHolder.adContainer.addView(funNativeView);
                        nativeViewInflater.setFunNativeView(funNativeView);
                        // The show event is logged before ad.show is called, under a key built
                        // from channelId.
                        EventLogger.logEventWithFlagPair(StringDecoder.decode(""), channelId+StringDecoder.decode(""),StringDecoder.decode(""),false);
                        // The channel listener is given the ad's channel data and wraps an
                        // AdClickListener for the same channelId.
                        ad.show(activity, nativeViewInflater, StringDecoder.decode(""), new ChannelAdInteractionListener(activity,nativeInfo.getChannelNativeAds(),channelId+StringDecoder.decode(""),new AdClickListener(channelId)));
                    } else if (ad.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                        oneSelfRenderViewHolder.expressContainer.removeAllViews();
                        oneSelfRenderViewHolder.adContainer.setVisibility(View.GONE);
                        oneSelfRenderViewHolder.expressContainer.setVisibility(View.VISIBLE);
                        EventLogger.logEventWithFlagPair(StringDecoder.decode(""), channelId+StringDecoder.decode(""),StringDecoder.decode(""),false);
                        ad.show(activity,
                                new app.support.AdViewHolder.ExpressAdBuilder(ad,oneSelfRenderViewHolder.expressContainer),
                                StringDecoder.decode(""),new AdClickListener(channelId));
                    }
                } else {
                    //自渲染广告
                    FunNativeAd ad1 = adWrapper.getNativeAd();
                    oneSelfRenderViewHolder.loadingView.setVisibility(View.GONE);
                    oneSelfRenderViewHolder.loadAnimation.cancelAnimation();
                    // Makes the whole row visible in case a recycled holder had hidden it.
                    oneSelfRenderViewHolder.itemView.setVisibility(View.VISIBLE);
                    oneSelfRenderViewHolder.adContainer.setVisibility(View.VISIBLE);
                    oneSelfRenderViewHolder.interactionView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(ad1.getDescription())) {
                        oneSelfRenderViewHolder.descView.setVisibility(View.GONE);
                    } else {
                        oneSelfRenderViewHolder.descView.setText(ad1.getDescription());
                        oneSelfRenderViewHolder.descView.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(ad1.getTitle())) {
                        oneSelfRenderViewHolder.titleView.setVisibility(View.GONE);
                    } else {
                        oneSelfRenderViewHolder.titleView.setText(ad1.getTitle());
                        oneSelfRenderViewHolder.titleView.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(ad1.getIconUrl())) {
                        oneSelfRenderViewHolder.iconView.setVisibility(View.GONE);
                    } else {
                        Glide.with(activity).load(ad1.getIconUrl()).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(oneSelfRenderViewHolder.iconView);
                    }
                    final String interactionText = getInteractionText(ad1.getInteractionType());
                    if (interactionText == null) {
                        oneSelfRenderViewHolder.interactionView.setVisibility(View.GONE);
                    } else {
                        oneSelfRenderViewHolder.interactionView.setText(interactionText);
                    }
                    View videoView = ad1.getVideoView();
                    if (videoView == null) {
                        oneSelfRenderViewHolder.videoContainer.setVisibility(View.GONE);
                        oneSelfRenderViewHolder.imagesContainer.setVisibility(View.VISIBLE);
                        List<String> imageUrls = ad1.getImageUrls();
                        if (imageUrls != null) {
                            oneSelfRenderViewHolder.imagesContainer.removeAllViews();
                            for (String imageUrl : imageUrls) {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                oneSelfRenderViewHolder.imagesContainer.addView(imageView, new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                Glide.with(activity).load(imageUrl).into(imageView);
                            }
                        }
                    } else {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        oneSelfRenderViewHolder.imagesContainer.setVisibility(View.GONE);
                        oneSelfRenderViewHolder.videoContainer.setVisibility(View.VISIBLE);
                        oneSelfRenderViewHolder.videoContainer.removeAllViews();
                        oneSelfRenderViewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // Logo choice follows the same csj, ks, baidu order as the native-info path.
                    ChannelNativeAds channelNativeAds = ad1.getChannelNativeAds();
                    if (channelNativeAds.csjNative != null) {
                        if(oneSelfRenderViewHolder.adLogoView!=null) {
                            oneSelfRenderViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(activity.getApplicationContext()).load(R.drawable.csj_ad_logo)
                                    .apply(new RequestOptions().override(Integer.MIN_VALUE)).into(oneSelfRenderViewHolder.adLogoView);
                        }
                    } else if (channelNativeAds.ksNative != null) {
                        if(oneSelfRenderViewHolder.adLogoView!=null) {
                            oneSelfRenderViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(activity.getApplicationContext()).load(R.drawable.ks_ad_logo)
                                    .apply(new RequestOptions().override(Integer.MIN_VALUE)).into(oneSelfRenderViewHolder.adLogoView);
                        }
                    } else if (channelNativeAds.baiduNative != null) {
                        if(oneSelfRenderViewHolder.adLogoView!=null) {
                            oneSelfRenderViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            String url = ((BasicCPUData) channelNativeAds.baiduNative).getAdLogoUrl();
                            Glide.with(activity.getApplicationContext()).load(url)
                                    .apply(new RequestOptions().error(R.drawable.baidu_ad_logo).override(Integer.MIN_VALUE))
                                    .into(oneSelfRenderViewHolder.adLogoView);
                        }
                    } else {
                        oneSelfRenderViewHolder.adLogoView.setVisibility(View.GONE);
                    }
                    // Children of adContainer other than any FunNativeView and express_ad_view are
                    // shown only for gdt ads; for others they become INVISIBLE, which keeps their
                    // space in the layout where GONE would not.
                    if (channelNativeAds.gdtNative != null) {
                        int childCount = oneSelfRenderViewHolder.adContainer.getChildCount();
                        for (int i = 0 ; i < childCount ; i++) {
                            View childAt = oneSelfRenderViewHolder.adContainer.getChildAt(i);
                            if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                childAt.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        int childCount = oneSelfRenderViewHolder.adContainer.getChildCount();
                        for (int i = 0 ; i < childCount ; i++) {
                            View childAt = oneSelfRenderViewHolder.adContainer.getChildAt(i);
                            if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                childAt.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    EventLogger.logEventWithFlagPair(StringDecoder.decode(""), channelId+StringDecoder.decode(""),StringDecoder.decode(""),false);
                    // Uses the holder's clickableViews and interactionViews, built once in its
                    // constructor, to register touch targets with the SDK.
                    ad1.show(activity, oneSelfRenderViewHolder.expressAdView, oneSelfRenderViewHolder.clickableViews, oneSelfRenderViewHolder.interactionViews, new ChannelAdInteractionListener(activity, channelNativeAds,channelId+StringDecoder.decode(""),new AdClickListener(channelId)));
                }
            } else {
                // With no ad yet, an offline device gets neither ad nor spinner, since no load can
                // finish.
                if(NetworkState.isOffline()) {
                    oneSelfRenderViewHolder.adContainer.setVisibility(View.GONE);
                    oneSelfRenderViewHolder.loadingView.setVisibility(View.GONE);
                    oneSelfRenderViewHolder.loadAnimation.setVisibility(View.GONE);
                }
                else {
                    // INVISIBLE keeps the ad container's space while the animation plays; a later
                    // bind that finds an ad cancels the animation and shows the container.
                    oneSelfRenderViewHolder.adContainer.setVisibility(View.INVISIBLE);
                    oneSelfRenderViewHolder.loadingView.setVisibility(View.VISIBLE);
                    oneSelfRenderViewHolder.loadAnimation.setVisibility(View.VISIBLE);
                    oneSelfRenderViewHolder.loadAnimation.playAnimation();
                }

            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // getItemViewType yields only TYPE_NEWS or TYPE_AD, so the default branch is not reached
        // with the current mapping.
        switch(type) {
            case TYPE_NEWS:
                // attachToRoot is false because RecyclerView attaches each row itself.
                return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_feed_item, viewGroup, false));
            case TYPE_AD:
                return new OneSelfRenderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_item_self_render_ad_view, viewGroup, false));
            default:
                return null;
        }
    }

    public void setListener(ItemsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Picks one of two decoded strategy keys by the flag, maps it through AdConfig.STRATEGY_TYPES
     * and reads that RiskConfig rule's interval; riskInterval comes from the SIX_RISK rule
     * whatever the flag.
     */
    public void setShowAds(boolean showAds) {
        this.showAds = showAds;

        String strategy = this.showAds ? StringDecoder.decode("") : StringDecoder.decode("");
        this.adInterval = RiskConfig.getRule(AdConfig.STRATEGY_TYPES.get(strategy)).interval;
        this.riskInterval = RiskConfig.getRule(AdConfig.AdType.SIX_RISK).interval;


    }
    /**
     * Maps three interaction types to localized labels and returns null for any other type,
     * including null, which callers treat as hide the button.
     */
    public String getInteractionText(FunNativeAd.InteractionType interactionType) {
        if (interactionType == FunNativeAd.InteractionType.TYPE_BROWSE) {
            return activity.getString(com.app.booster.R.string.cta_browse);
        }
        if (interactionType == FunNativeAd.InteractionType.TYPE_DIAL) {
            return activity.getString(com.app.booster.R.string.cta_dial);
        }
        if (interactionType == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
            return activity.getString(com.app.booster.R.string.cta_download);
        }
        return null;
    }

    //浏览位置超过5条和10条时各上报一次
    private void reportAdExposure(int position) {
        // Thresholds are strict and positions are zero-based, so binding index 6, the seventh row,
        // is the first to trigger this report.
        if (position > 5 && !reportedAtFive) {
            reportedAtFive = true;
            UsageReporter.getInstance(BoostApplication.getInstance()).putString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Both checks run on every call, so a bind that jumps straight to index 12 with neither
        // flag set sends both reports at once.
        if (position > 10 && !reportedAtTen) {
            UsageReporter.getInstance(BoostApplication.getInstance())
                    .putString(StringDecoder.decode(""), StringDecoder.decode(""));
            reportedAtTen = true;
        }
    }


    /**
     * The click listener is set once per holder; the entry is resolved at click time from the
     * container's tag, not captured at bind.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout newsItemContainer;

        public NewsViewHolder(View itemView) {
            super(itemView);
            newsItemContainer = itemView.findViewById(R.id.news_item_view);
            newsItemContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position from the last bind; appends through addItems keep earlier
            // positions, so the lookup still finds the same entry.
            int position = (int)v.getTag();
            IBasicCPUData item = (IBasicCPUData)items.get(position);
            // The entry handles the click itself, given the clicked container.
            item.handleClick(v);
        }
    }


    /**
     * Base type for ad rows; adds nothing to RecyclerView.ViewHolder.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Finds its views once at creation, and every bind reuses them.
     */
    public class OneSelfRenderViewHolder extends AdViewHolder {
        /**
         * Both lists are filled once in the constructor and passed unchanged to every show call,
         * so they must not be rebuilt per bind.
         */
        public List<View> clickableViews = new ArrayList<>();
        public List<View> interactionViews = new ArrayList<>();
        public TextView titleView;
        public TextView descView;
        public ImageView iconView;
        public LinearLayout imagesContainer;
        public FrameLayout videoContainer;
        public TextView interactionView;
        public RelativeLayout loadingView;
        public LottieAnimationView loadAnimation;
        public ImageView adLogoView;
        public NativeAdContainer adContainer;
        public ConstraintLayout expressAdView;
        public NativeAdContainer expressContainer;

        public OneSelfRenderViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            iconView = new ImageView(activity);
            imagesContainer = itemView.findViewById(R.id.images);
            adLogoView = itemView.findViewById(R.id.ad_logo);
            videoContainer = itemView.findViewById(R.id.video_container);
            interactionView = itemView.findViewById(R.id.interaction);
            expressAdView = itemView.findViewById(R.id.express_ad_view);
            loadingView = itemView.findViewById(R.id.rl_load);
            loadAnimation = itemView.findViewById(R.id.load_animation);
            adContainer = itemView.findViewById(R.id.ad_container);
            expressContainer = itemView.findViewById(R.id.ad_express);

            // Every ad part, the whole container included, is registered as clickable;
            // interactionView appears in both lists.
            clickableViews.add(expressAdView);
            clickableViews.add(interactionView);
            clickableViews.add(videoContainer);
            clickableViews.add(imagesContainer);
            clickableViews.add(iconView);
            clickableViews.add(descView);
            clickableViews.add(titleView);
            clickableViews.add(adContainer);

            // Only the call-to-action view is registered as an interaction view.
            interactionViews.add(interactionView);
        }
    }

    /**
     * The slotId field comes from the constructor, set to channelId by the adapter, and is what
     * the logs use; the slotId parameters of the callbacks are passed only to super.
     */
    public static class AdClickListener extends FunSimpleAdInteractionListener {
        private String slotId;

        public AdClickListener(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public void onAdClicked(String platform, String adSource, String slotId) {
            // The base handler runs first, then the click is logged through the throttled logger
            // under the platform name.
            super.onAdClicked(platform, adSource, slotId);
            EventLogger.logThrottledEvent(platform,this.slotId+StringDecoder.decode(""),StringDecoder.decode(""));
        }

        @Override
        public void onAdError(String errorMessage) {
            // Logs the error message with a false flag and a zero numeric extra after the base
            // handler runs.
            super.onAdError(errorMessage);
            EventLogger.logEventWithExtras(errorMessage,StringDecoder.decode(""),this.slotId+StringDecoder.decode(""),StringDecoder.decode(""),false,0);
        }

        @Override
        public void onAdShow(String platform, String adSource, String slotId) {
            // Each show is logged as a timed event with a false flag and zero value, keyed by
            // platform and the stored slot id.
            super.onAdShow(platform, adSource, slotId);
            EventLogger.logTimedEvent(platform, this.slotId+StringDecoder.decode(""),StringDecoder.decode(""),false,0);
        }
    }

    /**
     * Callback type stored by setListener.
     */
    public interface ItemsChangeListener {
        void onItemsChanged();
    }


}
