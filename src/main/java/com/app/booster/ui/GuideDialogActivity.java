/*
 * Shows a bottom-anchored card that guides the user to turn on notification permission. onCreate
 * sets up the container, then setupDialog inflates the card, picks its title and info text from
 * the intent's guide type, and starts the looping switch animation. The page closes on the close
 * icon, on any touch outside the card, on back, or by itself after 6 s. A global layout listener
 * moves the switch animation once the title's line count is known.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.support.DisplayUtils;
import app.support.MainThreadHelper;
import app.support.StringDecoder;

/**
 * 引导开启通知权限弹窗
 */
public class GuideDialogActivity extends BaseActivity {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    /**
     * 6000 ms after setupDialog, the page finishes by itself even if the user never touches it.
     */
    public static final int AUTO_CLOSE_DELAY = 6 * 1000;

    /**
     * Intent key for the guide type; an intent without it reads 0, which falls into the default
     * branch.
     */
    public static final String EXTRA_GUIDE_TYPE = StringDecoder.decode("");

    private RelativeLayout dialogContainer;
    private LottieAnimationView permissionSwitch;

    private void setupDialog() {
        int guideType = getIntent().getIntExtra(EXTRA_GUIDE_TYPE, 0);

        // Inflated without a parent, so its layout params are built by hand below and then the
        // view is added to the container.
        View view = LayoutInflater.from(this).inflate(R.layout.notification_permission_guide_layout,
                null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Fixed card height of 182 dp, converted to pixels for the current screen density.
        params.height = DisplayUtils.dpToPx(this, 182);
        view.setLayoutParams(params);
        dialogContainer.addView(view);
        setContentView(dialogContainer);

        // Touches inside the card are consumed here so they never reach the container listener,
        // which would close the page.
        view.setOnTouchListener((v, event) -> true);
        TextView dialogTitle = view.findViewById(R.id.notification_guide_dialog_title);
        TextView dialogInfo = view.findViewById(R.id.notification_guide_dialog_info);
        ImageView closeIcon = view.findViewById(R.id.iv_close);

        String str = getString(R.string.notification_guide_dialog_title);
        // Each type builds its own title and info text; the TYPE_THIRD branch also handles any
        // unknown type.
        switch (guideType) {
            case TYPE_FIRST:
                str = StringDecoder.decode("") +
                        getString(R.string.app_name) +
                        StringDecoder.decode("");
                dialogInfo.setText(StringDecoder.decode(""));
                break;

            case TYPE_SECOND:
                str = StringDecoder.decode("");
                dialogInfo.setText(StringDecoder.decode(""));
                break;

            case TYPE_FOURTH:
                str = StringDecoder.decode("") +
                        getString(R.string.app_name) +
                        StringDecoder.decode("");
                dialogInfo.setText(StringDecoder.decode(""));
                break;

            case TYPE_THIRD:
            default:
                str = StringDecoder.decode("") +
                        getString(R.string.app_name) +
                        StringDecoder.decode("");
                dialogInfo.setText(StringDecoder.decode(""));
                break;
        }

        dialogTitle.setText(str);
        permissionSwitch = view.findViewById(R.id.notification_permission_guide_switch);
        // TextView.getLineCount returns 0 until the text has been laid out, so the margin is
        // adjusted from a layout listener rather than right after setText.
        dialogTitle.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustSwitchMargin(dialogTitle));

        permissionSwitch.setRepeatCount(LottieDrawable.INFINITE);
        permissionSwitch.playAnimation();
        // Any touch on the area outside the card lands on the container and closes the page.
        dialogContainer.setOnTouchListener((v, event) -> onTouchDismiss(v, event));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posted auto-close; it is not cancelled, so it also calls finish after the page has
        // already closed some other way.
        MainThreadHelper.runDelayed(() -> finish(), AUTO_CLOSE_DELAY);
    }

    private void adjustSwitchMargin(TextView dialogTitle) {
        // 动态调整switch位置
        int lines = dialogTitle.getLineCount();
        RelativeLayout.LayoutParams switchParam = (RelativeLayout.LayoutParams) permissionSwitch.getLayoutParams();
        int oldTopMargin = switchParam.topMargin;
        // A two-line title pushes the switch down to 125 dp and a one-line title puts it at 110
        // dp; any other line count leaves the margin as it is.
        if (lines == 2) {
            switchParam.topMargin = (int) getResources().getDimension(R.dimen.dimen_125dp);
        } else if (lines == 1) {
            switchParam.topMargin = (int) getResources().getDimension(R.dimen.dimen_110dp);
        }
        // only on a change: setting the params re-lays out and calls this listener again (endless layout passes)
        if (switchParam.topMargin != oldTopMargin) {
            permissionSwitch.setLayoutParams(switchParam);
        }
    }

    /**
     * Finishes on the first touch event, whatever its action; returning false leaves the event
     * unconsumed.
     */
    private boolean onTouchDismiss(View v, MotionEvent event) {
        finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_permission_guide_dialog);
        dialogContainer = findViewById(R.id.dialog_container);
        setupDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check and reset allow this to run safely even if setupDialog never assigned the
        // animation view.
        if (permissionSwitch != null) {
            permissionSwitch.cancelAnimation();
            permissionSwitch = null;
        }
    }
}
