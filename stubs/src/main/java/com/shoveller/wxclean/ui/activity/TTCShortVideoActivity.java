// Stand-in for com.shoveller.wxclean.ui.activity.TTCShortVideoActivity (the short-video clean screen of the wxclean module).
package com.shoveller.wxclean.ui.activity;

public class TTCShortVideoActivity extends WxCleanScreen {
    @Override
    protected String screenTitle() {
        return "Short video clean";
    }
}
