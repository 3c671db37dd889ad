// Stand-in for the short-video cleaner screen of com.shoveller.wxclean (see CacheCleanActivity).
package com.shoveller.wxclean.ui.activity;

public class TTCShortVideoActivity extends CacheCleanActivity {
    @Override
    String title() {
        return "Short video clean";
    }

    @Override
    String[] cacheDirs() {
        return new String[]{"Android/data/com.ss.android.ugc.aweme/cache", "Android/data/com.smile.gifmaker/cache",
                "Android/data/com.ss.android.ugc.trill/cache", "Android/data/com.zhiliaoapp.musically/cache"};
    }
}
