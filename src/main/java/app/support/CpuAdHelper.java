/*
 * Wraps AQuery's fluent calls under the app's own names. Select picks the view first, then setText
 * or loadImage acts on that view, so select must come first in each chain.
 */
package app.support;

import android.app.Activity;
import android.view.View;

import com.androidquery.AbstractAQuery;
import com.androidquery.callback.BitmapAjaxCallback;

/**
 * 新闻条目绑定工具（AQuery）：选中视图后设置文字或加载图片
 */
public class CpuAdHelper extends AbstractAQuery<CpuAdHelper> {

    public CpuAdHelper(Activity activity) {
        super(activity);
    }

    /**
     * 选中要操作的视图
     */
    public CpuAdHelper select(View view) {
        // Returns this same helper, so the calls that follow chain on the selected view.
        return id(view);
    }

    public CpuAdHelper setText(String text) {
        return text(text);
    }

    public CpuAdHelper loadImage(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
                                 BitmapAjaxCallback callback) {
        return image(url, memCache, fileCache, targetWidth, fallbackId, callback);
    }
}
