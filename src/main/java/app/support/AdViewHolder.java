/*
 * Holds an optional template view and three inflaters that the ad SDK calls to get the ViewGroup
 * an ad goes into. The two native builders take title, description and icon URL from the ad. They
 * then let attach clear the container, move the template into it and pass the texts to a Renderer
 * template. The express builder only clears the container and returns it. A null return from a
 * native builder means the activity is gone or finishing.
 */
package app.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeAd2Inflater;
import com.fun.ad.sdk.FunNativeAdInflater;
import com.fun.ad.sdk.FunNativeInfo;

/**
 * 页面提供的广告模板视图。FLAdLoader / SyncFLAdLoader 用下面的 Builder 把模板放进容器，
 * 把广告的标题、描述、图标交给模板（模板实现 {@link Renderer} 时），SDK 再把广告放进模板。
 */
public class AdViewHolder {

    /** 能显示广告文字的模板视图 */
    public interface Renderer {
        void renderAd(String title, String description, String iconUrl);
    }

    /**
     * May be null, in which case ads go straight into the container.
     */
    private final View view;

    public AdViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * 把模板放进 container 并显示广告文字；返回 SDK 放广告的视图组（模板本身是 ViewGroup 时为模板，否则为 container）。
     * 没有模板时返回清空后的 container。
     */
    ViewGroup attach(ViewGroup container, String title, String description, String iconUrl) {
        if (container == null) {
            return null;
        }
        // Clearing first keeps a single ad in a container that is reused.
        container.removeAllViews();
        if (view == null) {
            return container;
        }
        // A view can have only one parent: addView would throw if the template were still inside
        // an earlier container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any of the texts may be null when the ad carries no native info.
        if (view instanceof Renderer) {
            ((Renderer) view).renderAd(title, description, iconUrl);
        }
        // A FrameLayout template receives the ad inside itself. A plain TextView template cannot
        // hold children, so the container is returned and the ad sits beside the template.
        return view instanceof ViewGroup ? (ViewGroup) view : container;
    }

    /** 自渲染广告（FunNativeAd2）放进模板 */
    public static class NativeAdBuilder implements FunNativeAd2Inflater {
        private final FunNativeAd2 nativeAd;
        private final Activity activity;
        private final ViewGroup container;
        private final AdViewHolder holder;

        public NativeAdBuilder(FunNativeAd2 nativeAd, Activity activity, ViewGroup container, AdViewHolder holder) {
            this.nativeAd = nativeAd;
            this.activity = activity;
            this.container = container;
            this.holder = holder;
        }

        @Override
        public ViewGroup inflate() {
            // A missing or finishing activity gets no view, so nothing is added to a closing page.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            // A missing ad or missing native info leaves all three texts null instead of failing.
            FunNativeInfo info = nativeAd == null ? null : nativeAd.getNativeInfo();
            String title = info == null ? null : info.getTitle();
            String description = info == null ? null : info.getDescription();
            String iconUrl = info == null ? null : info.getIconUrl();
            // Without a holder the container is returned as it is, without being cleared.
            if (holder == null) {
                return container;
            }
            return holder.attach(container, title, description, iconUrl);
        }
    }

    /** 旧接口的自渲染广告（FunNativeAd）放进模板 */
    public static class LegacyNativeAdBuilder implements FunNativeAdInflater {
        private final Activity activity;
        private final ViewGroup container;
        private final AdViewHolder holder;

        public LegacyNativeAdBuilder(Activity activity, ViewGroup container, AdViewHolder holder) {
            this.activity = activity;
            this.container = container;
            this.holder = holder;
        }

        @Override
        public ViewGroup inflate(FunNativeAd ad) {
            // Same guard as the newer builder: no view for a missing or finishing activity.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            String title = ad == null ? null : ad.getTitle();
            String description = ad == null ? null : ad.getDescription();
            String iconUrl = ad == null ? null : ad.getIconUrl();
            // As in NativeAdBuilder, the container is returned uncleared when there is no holder.
            if (holder == null) {
                return container;
            }
            return holder.attach(container, title, description, iconUrl);
        }
    }

    /** 模板广告：SDK 直接把广告放进清空后的容器 */
    public static class ExpressAdBuilder implements FunNativeAd2Inflater {
        private final FunNativeAd2 nativeAd;
        private final ViewGroup container;

        public ExpressAdBuilder(FunNativeAd2 nativeAd, ViewGroup container) {
            this.nativeAd = nativeAd;
            this.container = container;
        }

        @Override
        public ViewGroup inflate() {
            // A null container is returned as null; unlike the native builders, this one makes no
            // activity check.
            if (container != null) {
                container.removeAllViews();
            }
            return container;
        }
    }
}
