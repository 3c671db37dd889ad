/*
 * A RelativeLayout that paints its own header on top of its children: a large title with a
 * subtitle beside it, a centred status line, a horizontal progress bar near the bottom edge and a
 * small detail line. Callers push state through setTitles, setProgressInfo, setTextAlpha and
 * setOffsets, and each of these stores fields and invalidates so that draw reads them on the next
 * frame. The offset from setOffsets is clamped to maxOffset and scaled by ratios over 62. These
 * ratios shrink the title and slide the title, subtitle and status text, so the header collapses
 * as the offset grows. When progress is exactly 1, the status switches to a string resource and
 * the bar is drawn at full width with the alpha from setTextAlpha.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.booster.R;

import app.support.DisplayUtils;
import app.support.StringDecoder;

public class MainTopLayout extends RelativeLayout
{
    private Paint titlePaint;
    private Paint subtitlePaint;
    private Paint statusPaint;
    private Paint detailPaint;
    private Paint progressBackgroundPaint;
    private Paint progressPaint;
    private Rect titleBounds, subtitleBounds, statusBounds, detailBounds;
    /**
     * Filled fraction of the bar, expected in 0..1. The filled width is progress * getWidth(), and
     * the value 1f selects the finished branch in draw.
     */
    private float progress = 0;
    /**
     * Applied to the bar and detail paints only in the finished branch of draw.
     */
    private int alpha = 255;
    private Context context;
    private int titleWidth;
    /**
     * Collapse amount from setOffsets. draw clamps it to maxOffset and writes the clamped value
     * back here.
     */
    private int offset;
    private int maxOffset;
    /**
     * Cached once at init. Horizontal centring in draw uses this width, not getWidth().
     */
    private int screenWidth;
    private String title = StringDecoder.decode("");
    private String unusedText = StringDecoder.decode("");
    private String subtitle = StringDecoder.decode("");
    private String status = " ";
    private String detail = "";

    public MainTopLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Builds every paint once. The title and subtitle share one typeface loaded from assets, and
     * 72sp is the title size when the header is fully expanded.
     */
    private void initPaints()
    {
        titlePaint = new Paint();
        titlePaint.setTextSize(DisplayUtils.sp(context, 72));
        Typeface titleType = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode(""));
        titlePaint.setTypeface(titleType);
        titlePaint.setColor(getResources().getColor(R.color.colorWhite));
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setAntiAlias(true);

        subtitlePaint = new Paint();
        subtitlePaint.setColor(getResources().getColor(R.color.colorWhite));
        subtitlePaint.setTextSize(DisplayUtils.sp(context, 18));
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTypeface(titleType);

        statusPaint = new Paint();
        statusPaint.setTextSize(DisplayUtils.sp(context, 16));
        statusPaint.setColor(getResources().getColor(R.color.colorWhite));
        statusPaint.setAntiAlias(true);

        detailPaint = new Paint();
        detailPaint.setTextSize(DisplayUtils.sp(context, 10));
        detailPaint.setColor(getResources().getColor(R.color.colorBlack));

        progressBackgroundPaint = new Paint();
        progressBackgroundPaint.setColor(getResources().getColor(R.color.colorProgressOld));

        progressPaint = new Paint();

        titleBounds = new Rect();
        subtitleBounds = new Rect();
        statusBounds = new Rect();
        detailBounds = new Rect();
        titlePaint.getTextBounds(StringDecoder.decode(""), 0, StringDecoder.decode("").length(), titleBounds);
        titleWidth = titleBounds.width();
        screenWidth = DisplayUtils.screenWidth(context);
    }

    public void setTextAlpha(int alpha)
    {
        this.alpha = alpha;
        invalidate();
    }

    /**
     * Stores the progress and text lines, then both redraws and requests layout.
     */
    public void setProgressInfo(float progress, String detailInfo, String statusInfo)
    {
        this.progress = progress;
        // A null detailInfo keeps the previous detail text instead of clearing it.
        if (detailInfo != null)
            this.detail = "" + detailInfo;
        // This is an exact float comparison, so only 1f gives the finished state. For example,
        // 0.999f still shows statusInfo and a partial bar.
        if (progress == 1f)
            this.status = getResources().getString(R.string.trash_found);
        else
            this.status = statusInfo;
        invalidate();
        requestLayout();
    }

    /**
     * No clamping happens here; draw clamps on every frame. Only a redraw is requested, not a
     * layout pass.
     */
    public void setOffsets(int currentOffset, int maxOffset)
    {
        this.offset = currentOffset;
        this.maxOffset = maxOffset;
        invalidate();
    }

    /**
     * The text and bar are painted after super.draw, so they appear over the background and the
     * child views.
     */
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        if (offset > maxOffset)
            offset = maxOffset;
        // The size falls from the 72dp value by offset*38/62 in integer steps. For example, offset
        // 31 removes 19, while offset 1 still removes 0.
        titlePaint.setTextSize(DisplayUtils.dp(context, 72) - offset * (72 - 34) / 62);
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);

        // This is true only when the subtraction above is 0 and the 72dp and 72sp values match.
        // Otherwise the subtitle width measured on an earlier frame is reused.
        if (titlePaint.getTextSize() == DisplayUtils.sp(context, 72))
        {
            titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
            subtitlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);
        }

        // This is the width left over after the title, the subtitle and a 12dp gap, and half of it
        // becomes the left margin. Example: screen 1080, title 400, subtitle 200, gap 36 gives a
        // distance of 444 and a margin of 222.
        int distance = screenWidth - titleBounds.width() - subtitleBounds.width() - DisplayUtils.dp(context, 12);
        int widthOffset = distance / 2;
        // fm.top is negative, so subtracting it puts the top of the glyphs 2dp below the view top.
        // Each offset unit then moves the title 120/62 left and 10/62 down.
        canvas.drawText(title, widthOffset - offset * 120 / 62, DisplayUtils.dp(context, 2) - fm.top + offset * 10 / 62, titlePaint);

        Paint.FontMetrics fmOther = subtitlePaint.getFontMetrics();
        // The subtitle starts 14dp right of the title at 48dp down. Per offset unit it moves
        // 125/62 left and 21/62 up.
        canvas.drawText(subtitle, widthOffset + titleBounds.width() + DisplayUtils.dp(context, 14) - offset * 125 / 62, DisplayUtils.dp(context, 48) - fmOther.top - offset * 21 / 62, subtitlePaint);

        // The metrics are read before the size change on the next line, so the baseline uses the
        // size set on the previous draw.
        Paint.FontMetrics statusMetrics = statusPaint.getFontMetrics();
        // The size grows by offset*2/62, which is 2 units when the offset equals 62.
        statusPaint.setTextSize(DisplayUtils.dp(context, 16) + offset * 2 / 62);
        statusPaint.getTextBounds(status, 0, status.length(), statusBounds);
        int statusWidth = screenWidth - statusBounds.width();
        int statusWidthOffset = statusWidth / 2;

        // The status line is centred on the screen width, then moved 22/62 left and 54/62 up per
        // offset unit.
        canvas.drawText(status, statusWidthOffset - offset * 22 / 62, DisplayUtils.dp(context, 80) - statusMetrics.top - offset * 54 / 62, statusPaint);

        Paint.FontMetrics detailMetrics = detailPaint.getFontMetrics();
        detailPaint.getTextBounds(detail, 0, detail.length(), detailBounds);

        // In the in-progress case, a 16dp strip ending 1dp above the bottom is drawn full width as
        // background. Only the part from 0 to progress*width is filled.
        if (progress != 1f)
        {
            canvas.drawRect(0, getHeight() - DisplayUtils.dp(context, 17), getWidth(), getHeight() - DisplayUtils.dp(context, 1), progressBackgroundPaint);
            // The gradient runs over the filled span only, so the full white-to-end colour range
            // is always visible however far the bar has gone.
            Shader shader = new LinearGradient(0, getHeight() - DisplayUtils.dp(context, 17), getWidth() * progress, getHeight() - DisplayUtils.dp(context, 1), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.color_scan_progress_end_color), Shader.TileMode.MIRROR);
            progressPaint.setShader(shader);
            canvas.drawRect(0, getHeight() - DisplayUtils.dp(context, 17), progress * getWidth(), getHeight() - DisplayUtils.dp(context, 1), progressPaint);
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);

            // The detail line is centred on the screen width, with the top of its glyphs at 132dp.
            canvas.drawText(detail, (screenWidth - detailBounds.width()) / 2, DisplayUtils.dp(context, 132) - detailMetrics.top, detailPaint);
        }
        else
        {
            // setAlpha changes the shared Paint objects, so the faded alpha stays on them for
            // later frames in either branch.
            progressBackgroundPaint.setAlpha(alpha);
            progressPaint.setAlpha(alpha);
            detailPaint.setAlpha(alpha);
            canvas.drawRect(0, getHeight() - DisplayUtils.dp(context, 17), getWidth(), getHeight() - DisplayUtils.dp(context, 1), progressBackgroundPaint);
            Shader shader = new LinearGradient(0, getHeight() - DisplayUtils.dp(context, 17), getWidth() * progress, getHeight() - DisplayUtils.dp(context, 1), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.color_scan_progress_end_color), Shader.TileMode.MIRROR);
            progressPaint.setShader(shader);
            // In the finished state the gradient strip covers the whole width regardless of the
            // stored progress.
            canvas.drawRect(0, getHeight() - DisplayUtils.dp(context, 17), getWidth(), getHeight() - DisplayUtils.dp(context, 1), progressPaint);
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);

            canvas.drawText(detail, (screenWidth - detailBounds.width()) / 2, DisplayUtils.dp(context, 132) - detailMetrics.top, detailPaint);
        }
    }

    /**
     * The subtitle is always replaced. Concatenating with "" turns a null argument into the text
     * "null".
     */
    public void setTitles(String title, String subtitle)
    {
        title = "" + title;
        this.subtitle = "" + subtitle;
        // The stored title is kept unchanged when the new value equals the decoded constant.
        if (!title.equals(StringDecoder.decode("")))
            this.title = "" + title;
        invalidate();
        requestLayout();
    }
}
