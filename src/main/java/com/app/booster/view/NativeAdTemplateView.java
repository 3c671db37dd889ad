/*
 * Builds a vertical native-ad card in code: a header row with a hidden icon and a bold title, then
 * a description line, all inset by 8dp. The ad side fills it through renderAd. renderAd sets each
 * text and hides any text view whose value is null or empty. It loads the icon with Glide only
 * when a URL is given. The title and description views are exposed so callers can style or
 * register them.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.support.AdViewHolder;

/**
 * 结果页/弹窗里的自渲染广告模板：图标、标题、描述；SDK 把广告内容放在它们下面。
 */
public class NativeAdTemplateView extends LinearLayout implements AdViewHolder.Renderer {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;

    public NativeAdTemplateView(Context context) {
        this(context, null);
    }

    public NativeAdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        // The icon is five paddings square, so 40dp: at density 3 that is 24px padding and a 120px
        // icon.
        int iconSize = padding * 5;
        header.addView(iconView, new LayoutParams(iconSize, iconSize));
        // The icon stays hidden until renderAd gets a non-empty URL, so an ad without an icon
        // leaves no blank square.
        iconView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(padding, 0, 0, 0);
        header.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void renderAd(String title, String description, String iconUrl) {
        show(titleView, title);
        show(descView, description);
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            // Loading through the application context ties the request to the application's
            // lifecycle rather than the hosting activity's.
            Glide.with(getContext().getApplicationContext()).load(iconUrl).into(iconView);
        }
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescView() {
        return descView;
    }
}
