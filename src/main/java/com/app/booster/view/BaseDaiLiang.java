/*
 * Base layout that picks an AppListResponse entry, reports it twice through UsageReporter and
 * passes it to the onDataBound hook. loadCachedOrFetch prefers the response stored by PrefsStore
 * and uses the entry at its stored index. When nothing is stored, or the index is past the last
 * entry, it calls loadFromNetwork, which always takes entry 0 of a fresh response. Both paths then
 * save the response back with PrefsStore.saveConfigWithCount.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.support.ApiClient;
import app.support.AppListResponse;
import app.support.IoScheduler;
import app.support.MainScheduler;
import app.support.PrefsStore;
import app.support.StringDecoder;
import io.reactivex.functions.Consumer;
import app.support.UsageReporter;

public class   BaseDaiLiang extends ConstraintLayout {


    private final static String TAG = BaseDaiLiang.class.getSimpleName();


    public BaseDaiLiang(@NonNull Context context) {
        super(context);
    }



    public BaseDaiLiang(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDaiLiang(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Does nothing here; both load paths call it with the chosen entry.
     */
    public void onDataBound(AppListResponse.AppEntry entry) {
        // data binding hook
    }

    public void loadFromNetwork() {
        // The request is subscribed on IoScheduler and observed on MainScheduler; the returned
        // subscription is not kept.
        ApiClient.getInstance()
                .getService()
                .getAppList()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Consumer<AppListResponse>() {
                    @Override
                    public void accept(AppListResponse appListResponse) throws Exception {
                        // Reports the first entry under a decoded key, then again under the
                        // entry's own key plus a decoded suffix.
                        UsageReporter.report(StringDecoder.decode(""), appListResponse.getEntries().get(0));
                        UsageReporter.report(appListResponse.getEntries().get(0).getKey() + StringDecoder.decode(""), appListResponse.getEntries().get(0));
                        onDataBound(appListResponse.getEntries().get(0));
                        PrefsStore.saveConfigWithCount(appListResponse);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so a failed fetch leaves the view unbound.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


    }

    public void loadCachedOrFetch() {
        AppListResponse processData = PrefsStore.loadConfig();
        // The cache is used only when the index fits; e.g. 3 entries allow indexes 0 to 2, and
        // index 3 falls through to the network.
        if (processData != null && processData.getEntries().size() - 1 >= processData.getIndex()) {
            UsageReporter.report(StringDecoder.decode(""), processData.getEntries().get(processData.getIndex()));
            UsageReporter.report(processData.getEntries().get(processData.getIndex()).getKey() + StringDecoder.decode(""), processData.getEntries().get(processData.getIndex()));
            onDataBound(processData.getEntries().get(processData.getIndex()));
            PrefsStore.saveConfigWithCount(processData);
        } else {
            loadFromNetwork();
        }

    }

}
