// Stand-in for com.shoveller.wxclean.ui.activity.TTCWXCleanActivity (the WeChat clean screen of the wxclean module).
package com.shoveller.wxclean.ui.activity;

public class TTCWXCleanActivity extends WxCleanScreen {
    @Override
    protected String screenTitle() {
        return "WeChat clean";
    }
}
