/*
 * Feed card variant that keeps NativeCPUView's data handling but replaces its layout choice. The
 * three-image case matches the base class, except that it shows videoPlayIcon instead of the old
 * play icon. The single-image case hides the original title, bottom row and small images, and
 * moves the title, author and info into the separate newLayout with one large picture. For the
 * play-icon type it also shows a duration badge.
 */
package com.app.booster.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.support.CountFormatter;
import app.support.CpuAdHelper;
import app.support.StringDecoder;

public class NewsNativeCpuView extends NativeCPUView {
    public static final String LABEL = StringDecoder.decode("");

    public NewsNativeCpuView(Context context) {
        super(context);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindViews(CpuAdHelper helper) {
        if (helper != null) {
            StringDecoder.decode("").equalsIgnoreCase(type);
            boolean showPlayIcon = StringDecoder.decode("").equalsIgnoreCase(type);
            bindView(topTextView, helper, this.title, 1);

            // This card uses videoPlayIcon, whereas the base class toggles videoPlayOldIcon.
            videoPlayIcon.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);

            bindView(bottomFirstText, helper, this.author, 1);
            bindView(bottomSecondText, helper, this.infoText, 1);

            int imageCount = 0;

            if (TextUtils.isEmpty(secondImageUrl) || TextUtils.isEmpty(thirdImageUrl)) {
                imageCount = 1;
            } else {
                imageCount = 3;
            }

            if (imageCount == 3) {
                bindView(leftImage, helper, firstImageUrl, 2);
                bindView(midImage, helper, secondImageUrl, 2);
                bindView(rightImage, helper, thirdImageUrl, 2);
                bigImage.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);

            } else {
                // Single-image mode switches off every element of the original layout before
                // filling newLayout.
                videoPlayOldIcon.setVisibility(View.GONE);
                bigImage.setVisibility(View.GONE);
                topTextView.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);

                // The same title, author and info values are written again into newLayout's own
                // text views.
                bindView(topTextNew, helper, this.title, 1);
                bindView(bottomFirstTextNew, helper, this.author, 1);
                bindView(bottomSecondTextNew, helper, this.infoText, 1);

                bottomLayout.setVisibility(View.GONE);
                bottomFirstText.setVisibility(View.GONE);
                bottomSecondText.setVisibility(View.GONE);

                threeImageLayout.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                midImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);

                // Both branches load the same picture. Only the play-icon branch shows the count
                // card, with duration formatted by CountFormatter, and the other branch leaves the
                // card's visibility as it was.
                if (showPlayIcon) {
                    bindView(bigPicImage, helper, firstImageUrl, 2);
                    videoCountCard.setVisibility(View.VISIBLE);
                    videoCountText.setText(CountFormatter.format(duration));
                } else {
                    bindView(bigPicImage, helper, firstImageUrl, 2);
                }
            }
        }
    }

}
