/*
 * Shows a web page whose title and URL arrive as intent extras. start builds the launch intent for
 * TTCMyPushWebActivity, and onCreate creates the WebView in code, configures it through
 * initWebView and adds it to the frame container. onResume reads the extras anew and loads the URL
 * only when the network is available, showing the empty image otherwise. onNewIntent swaps the
 * stored intent so the next onResume uses the new extras. The back key first steps through web
 * history, then the activity finishes and restarts the main activity in a cleared task.
 */
package com.app.booster.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCMainActivity;
import com.app.booster.ui.activity.TTCMyPushWebActivity;

import java.io.File;

import app.support.LogUtils;
import app.support.NetworkUtils;
import app.support.StringDecoder;

public class MyPushWebActivity extends BaseActivity {
    private static final String TAG = StringDecoder.decode("");

    private static final String EXTRA_TITLE = StringDecoder.decode("");
    private static final String EXTRA_URL = StringDecoder.decode("");

    /**
     * Created in onCreate, then destroyed and set to null in onDestroy.
     */
    private WebView webView;
    private String url;
    private ImageView emptyView;
    private FrameLayout container;
    private TextView titleView;


    /**
     * Static accessors used by the WebViewClient in initWebView; both fields are null until
     * onCreate has assigned them.
     */
    public static ImageView getEmptyView(MyPushWebActivity myPushWebActivity) {
        return myPushWebActivity.emptyView;
    }

    public static FrameLayout getContainer(MyPushWebActivity myPushWebActivity) {
        return myPushWebActivity.container;
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, TTCMyPushWebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity context; the intent
        // targets TTCMyPushWebActivity, not this class.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);                              //支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(""));
        webSettings.setLoadsImagesAutomatically(true);                 //加载图片
        webSettings.setJavaScriptEnabled(true);

        // The later setSupportMultipleWindows(false) call overrides this one, so multiple windows
        // end up disabled.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        File cacheDir = getCacheDir();
        // DOM storage, database and app cache are switched on only when a cache directory exists,
        // and its absolute path becomes the app cache path.
        if (null != cacheDir) {
            final String appCachePath = cacheDir.getAbsolutePath();
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(appCachePath);
        }

        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                                          android.os.Message resultMsg) {
                // The new-window request is answered with this same WebView, so content meant for
                // a new window loads in place; sendToTarget hands the transport back to the
                // WebView.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return true;
            }

            //使webview中可以弹出地图定位
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The origin is shown in a dialog where OK grants and cancel or dismissing denies,
                // each answering the callback with retain set to false so the choice is not
                // remembered.
                new AlertDialog.Builder(MyPushWebActivity.this)
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + url);

                // URLs matching either prefix stay in this WebView (return false) after the empty
                // image and container are toggled by network state; any other URL is consumed
                // (return true) and not loaded.
                if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
                    if(!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {
                        getEmptyView(MyPushWebActivity.this).setVisibility(View.VISIBLE);
                        getContainer(MyPushWebActivity.this).setVisibility(View.GONE);
                    } else {
                        getEmptyView(MyPushWebActivity.this).setVisibility(View.GONE);
                        getContainer(MyPushWebActivity.this).setVisibility(View.VISIBLE);
                    }
                    return false;
                } else {
                    //          不接收动作
                    LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The activity finishes, and the main activity is started with NEW_TASK and CLEAR_TASK,
        // which clears the existing task, and is passed an int extra of 1.
        finish();
        Intent intent = new Intent(this, TTCMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), 1);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_push_web);

        ImageView iv_back = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.iv_empty);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        container = findViewById(R.id.framelayout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Built with the application context rather than this activity, and sized to fill its
        // parent before being added to the container.
        webView = new WebView(getApplicationContext());
        // Settings and clients are set here, before the first loadUrl in onResume.
        initWebView();
        webView.setLayoutParams(params);
        container.addView(webView);
    }

    @Override
    public void onDestroy() {
        if (null != webView) {
            // Teardown runs in this order: load blank content, clear history, detach from the
            // parent, then destroy, since WebView.destroy expects the view to be removed from the
            // view system first.
            webView.loadDataWithBaseURL(null, "", StringDecoder.decode(""), StringDecoder.decode(""), null);

            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.log(TAG, StringDecoder.decode("") + webView.canGoBack());
            // Back steps through page history while possible; otherwise the key gets the default
            // handling.
            if (webView.canGoBack()) {
                //页面后退
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the onResume that follows read the new URL and title.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Extras are read on every resume, so each return to this screen with the network up
        // reloads the URL.
        url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        if (!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {

            emptyView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }
}
