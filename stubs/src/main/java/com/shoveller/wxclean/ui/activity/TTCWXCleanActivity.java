// Stand-in for the WeChat cleaner screen of com.shoveller.wxclean (see CacheCleanActivity).
package com.shoveller.wxclean.ui.activity;

public class TTCWXCleanActivity extends CacheCleanActivity {
    @Override
    String title() {
        return "WeChat clean";
    }

    @Override
    String[] cacheDirs() {
        return new String[]{"Android/data/com.tencent.mm/cache", "tencent/MicroMsg/xlog",
                "tencent/MicroMsg/CheckResUpdate"};
    }
}
