/* Stand-in for the copymanga ad SDK's feed media view (com.copymanga.ad.api.feedlist.MediaAdView), which cannot be had. */
package com.copymanga.ad.api.feedlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame a feed ad's video is placed in. */
public class MediaAdView extends FrameLayout {

    public MediaAdView(Context context) {
        super(context);
    }

    public MediaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
