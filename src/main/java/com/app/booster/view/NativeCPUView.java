/*
 * RelativeLayout card that renders one feed item from an IBasicCPUData object. setData copies the
 * title, type and image URLs, fills author and an info line chosen by the item's type, and then
 * calls bindViews. bindViews picks a three-image layout when second and third URLs exist, and a
 * single big image otherwise. It routes each value through bindView, which sets text, loads an
 * image, or hides or placeholders an empty value. handleItemClick forwards clicks to the stored
 * item, so nothing happens until setData has run.
 */
package com.app.booster.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.app.booster.R;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.support.CpuAdHelper;
import app.support.StringDecoder;

public class NativeCPUView extends RelativeLayout {
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    /**
     * A month is counted as a flat 30 days and a year as 365 days.
     */
    private static final long SECONDS_PER_MONTH = 30 * SECONDS_PER_DAY;
    private static final long SECONDS_PER_YEAR = 365 * SECONDS_PER_DAY;


    /**
     * This is the last item passed to setData, and it stays null until then.
     */
    public IBasicCPUData data;
    public Context context;
    public View itemView;
    public String type;
    public String title;
    public String firstImageUrl;
    public String secondImageUrl;
    public String thirdImageUrl;
    public String author;
    public String infoText;
    /**
     * Set only for one item type. For other types it keeps the value from an earlier item.
     */
    public int duration;

    public ImageView leftImage;
    public ImageView midImage;
    public ImageView rightImage;
    public ImageView bigImage;
    public ImageView videoPlayIcon;
    public ImageView videoPlayOldIcon;
    public ImageView bigPicImage;
    public TextView topTextView;
    public TextView bottomFirstText;
    public TextView bottomSecondText;
    public TextView topTextNew;
    public TextView bottomFirstTextNew;
    public TextView bottomSecondTextNew;
    public LinearLayout threeImageLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout newLayout;
    public View dividerLine;
    public ConstraintLayout bigImageLayout;
    public TextView videoCountText;
    public CardView videoCountCard;

    public ImageView thumbnailImage;



    public NativeCPUView(Context context) {
        this(context, null);
    }

    /**
     * Negative counts print as 0, and counts under 10000 print as they are. Larger counts are
     * shown in units of ten thousand with one digit of thousands. For example, 123456 gives 12, a
     * separator and 3 before the suffix, while 20000 has no remainder, so the fraction is skipped.
     */
    private String formatPlayCount(int count) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        if (count < 0) {
            sb.append(0);
        } else if (count < 10000) {
            sb.append(count);
        } else {
            int r = count / 10000;
            sb.append(r);
            int r2 = count % 10000;
            if (r2 > 0) {
                sb.append(StringDecoder.decode(""));
                sb.append(r2 / 1000);
            }
            sb.append(StringDecoder.decode(""));
        }
        return sb.toString();
    }

    /**
     * Turns a timestamp string into a "time ago" text, using the largest unit that fits the
     * elapsed seconds. For example, 5400 s gives 1 hour, and 40 days (3,456,000 s) gives 1 month.
     */
    private String formatRelativeTime(String dateString) {
        String relativeTime = dateString;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
            final Date date = formatter.parse(relativeTime);
            if (null != date) {
                final long time = date.getTime();
                long now = System.currentTimeMillis();
                // A timestamp in the future is returned unchanged.
                if (now < time) {
                    return relativeTime;
                }
                // Integer division truncates, so 119 s counts as 1 minute.
                long elapsed = (now - time) / 1000;
                if (elapsed < SECONDS_PER_MINUTE) {
                    relativeTime = StringDecoder.decode("");
                } else if (elapsed < SECONDS_PER_HOUR) {
                    int minute = (int) (elapsed / SECONDS_PER_MINUTE);
                    relativeTime = minute + StringDecoder.decode("");
                } else if (elapsed < SECONDS_PER_DAY) {
                    int hour = (int) (elapsed / SECONDS_PER_HOUR);
                    relativeTime = hour + StringDecoder.decode("");
                } else if (elapsed < SECONDS_PER_MONTH) {
                    int day = (int) (elapsed / SECONDS_PER_DAY);
                    relativeTime = day + StringDecoder.decode("");
                } else if (elapsed < SECONDS_PER_YEAR) {
                    int month = (int) (elapsed / SECONDS_PER_MONTH);
                    relativeTime = month + StringDecoder.decode("");
                } else {
                    int year = (int) (elapsed / SECONDS_PER_YEAR);
                    relativeTime = year + StringDecoder.decode("");
                }
            }
        } catch (Throwable ignored) {

        }
        // Parse failures, including a null input, fall through to here and return the original
        // string.
        return relativeTime;
    }


    /**
     * Inflates news_item_layout attached to this view, then caches every child. bindViews
     * dereferences these without null checks, so the layout has to provide each id.
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
        itemView = inflater.inflate(R.layout.news_item_layout, this, true);

        topTextView = itemView.findViewById(R.id.top_text_view);
        leftImage = itemView.findViewById(R.id.image_left);
        midImage = itemView.findViewById(R.id.image_mid);
        rightImage = itemView.findViewById(R.id.image_right);
        videoPlayIcon = itemView.findViewById(R.id.video_play);
        bottomFirstText = itemView.findViewById(R.id.bottom_first_text);
        bottomSecondText = itemView.findViewById(R.id.bottom_second_text);
        threeImageLayout = itemView.findViewById(R.id.ll_three_image);
        bottomLayout = itemView.findViewById(R.id.rl_bottom);
        bigImage = itemView.findViewById(R.id.image_big);
        videoPlayOldIcon = itemView.findViewById(R.id.video_play_old);
        dividerLine = itemView.findViewById(R.id.v_line);

        newLayout = itemView.findViewById(R.id.rl_new);
        bigImageLayout = itemView.findViewById(R.id.rl_big_image);
        bottomFirstTextNew = itemView.findViewById(R.id.bottom_first_text_new);
        bottomSecondTextNew = itemView.findViewById(R.id.bottom_second_text_new);
        bigPicImage = itemView.findViewById(R.id.image_big_pic);
        topTextNew = itemView.findViewById(R.id.top_text_view_new);
        videoCountText = itemView.findViewById(R.id.tx_video_count);
        videoCountCard = itemView.findViewById(R.id.cv_count);
    }

    /**
     * URLs are chosen by precedence. More than two small images give three URLs. Otherwise the
     * first large image is used, or else the thumbnail. Example: two small images plus one large
     * image gives one URL.
     */
    private void parseImageUrls(IBasicCPUData data) {
        List<String> imageUrls = data.getImageUrls();
        List<String> smallImageUrls = data.getSmallImageUrls();
        if (null != smallImageUrls && smallImageUrls.size() > 2) {
            firstImageUrl = smallImageUrls.get(0);
            secondImageUrl = smallImageUrls.get(1);
            thirdImageUrl = smallImageUrls.get(2);
        } else if (imageUrls != null && imageUrls.size() > 0) {
            firstImageUrl = imageUrls.get(0);
            // Empty second and third URLs make bindViews choose the single-image layout.
            secondImageUrl = "";
            thirdImageUrl = "";
        } else {
            firstImageUrl = data.getThumbUrl();
            secondImageUrl = "";
            thirdImageUrl = "";
        }
    }

    /**
     * Type 1 sets text and type 2 loads an image; any other type only makes the view visible. For
     * an empty value, an ImageView gets the placeholder and keeps its visibility, while other
     * views are hidden.
     */
    public void bindView(final View view, CpuAdHelper helper, String value, int type) {
        if (TextUtils.isEmpty(value)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.image_placeholder);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
            if (type == 1) {
                ((CpuAdHelper) helper.select(view)).setText(value);
            } else if (type == 2) {
                if (view instanceof ImageView) {
                    // Glide rejects loads tied to a destroyed Activity, so the load is skipped
                    // then. Non-Activity contexts always load.
                    if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                        // The image is centre-cropped first, then its corners are rounded with a
                        // 12-pixel radius.
                        Glide.with(view).load(value).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into((ImageView) view);
                    }
                } else {
                    ((CpuAdHelper) helper.select(view)).loadImage(value, false, true, 0, 0, new BitmapAjaxCallback() {
                        @Override
                        public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                            // The bitmap is applied only if the target is still visible, so a view
                            // hidden since the request keeps its old image.
                            if (iv.getVisibility() == View.VISIBLE) {
                                iv.setImageBitmap(bm);
                            }
                        }
                    });
                }
            }
        }
    }

    public void bindViews(CpuAdHelper helper) {
        if (helper != null) {
            StringDecoder.decode("").equalsIgnoreCase(type);
            boolean showPlayIcon = StringDecoder.decode("").equalsIgnoreCase(type);
            bindView(topTextView, helper, this.title, 1);

            // The divider is hidden in both image layouts.
            dividerLine.setVisibility(View.GONE);

            int imageCount = 0;
            // Three images are used only when both extra URLs are non-empty. parseImageUrls fills
            // them only from a small-image list with more than two entries.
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
                // In single-image mode, the threeImageLayout container keeps its current
                // visibility. Only its three images are hidden.
                bindView(bigImage, helper, firstImageUrl, 2);
                leftImage.setVisibility(View.GONE);
                midImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            }

            videoPlayOldIcon.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);

            bindView(bottomFirstText, helper, this.author, 1);
            bindView(bottomSecondText, helper, this.infoText, 1);


        }
    }

    public void handleItemClick() {
        if (this.data != null) {
            this.data.handleClick(this);
        }
    }

    /**
     * A null item is ignored and the card keeps its previous content. For a type matching none of
     * the branches, author and infoText keep the values from the previous item.
     */
    public void setData(IBasicCPUData newsData, CpuAdHelper helper) {
        if (newsData != null) {
            this.data = newsData;
            this.type = newsData.getType();
            this.title = newsData.getTitle();
            parseImageUrls(newsData);
            if (StringDecoder.decode("").equalsIgnoreCase(this.type)) {
                this.author = newsData.getBrandName();
                if (TextUtils.isEmpty(this.author)) {
                    this.author = StringDecoder.decode("");
                }
                this.infoText = StringDecoder.decode("");
            } else if (StringDecoder.decode("").equalsIgnoreCase(this.type)) {
                this.author = newsData.getAuthor();
                this.infoText = formatRelativeTime(newsData.getUpdateTime());
            } else if (StringDecoder.decode("").equalsIgnoreCase(this.type)) {
                this.author = newsData.getAuthor();
                this.infoText = formatRelativeTime(newsData.getUpdateTime());
            } else if (StringDecoder.decode("").equalsIgnoreCase(this.type)) {
                this.duration = newsData.getDuration();
                this.author = newsData.getAuthor();
                this.infoText = formatPlayCount(newsData.getPlayCounts());
            }
            // bindViews is dispatched virtually, so a subclass override decides the layout.
            this.bindViews(helper);
        }
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its layout before any setter
     * runs.
     */
    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }
}
