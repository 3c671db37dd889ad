/*
 * Lets the user tick installed apps to keep on a white list and stores the ticked package names
 * through AppPrefs. onCreate creates the selection set and wires the views. initData then fills
 * the set from the saved list and loads the installed apps on a background thread, handing them to
 * the adapter on the main thread. Each row's checkbox adds or removes its package in the shared
 * set, and the OK and back buttons both write that set out before closing. The static accessors
 * let the inner adapter and its callbacks reach the activity's fields.
 */
package com.app.booster.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.AppTaskUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.support.AppEntry;
import app.support.AppPrefs;
import app.support.MainThreadHelper;
import app.support.StringDecoder;

public class WhiteListActivity extends BaseActivity {
    private static final String TAG = StringDecoder.decode("");
    private ImageView backButton;
    private LayoutInflater inflater;
    private Button okButton;
    /**
     * Holds the package names currently ticked; rows read and change it, and persistWhiteList
     * saves it.
     */
    private HashSet<String> selectedPackages;
    /**
     * Starts empty, so the list shows no rows until the background load replaces it through
     * setAppList.
     */
    private List<AppEntry> appList = new ArrayList<>();
    private final Object lock = new Object();
    private PackageManager packageManager;
    private AppListAdapter adapter;
    private ListView listView;

    /**
     * OK and back do the same thing: they save the ticked packages, then close with the finish
     * transition below.
     */
    private void initViews() {
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection(WhiteListActivity.this);
                WhiteListActivity.this.finish();
            }
        });

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection(WhiteListActivity.this);
                WhiteListActivity.this.finish();
            }
        });

        listView = findViewById(R.id.lv_whitelist);
        adapter = new AppListAdapter();
        listView.setAdapter(adapter);
    }

    private void persistWhiteList() {
        // Sync to white list
        HashSet hashSet = (HashSet) selectedPackages.clone();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.saveWhiteList(hashSet);
    }

    private void initData() {
        synchronized (lock) {
            AppPrefs prefs = AppPrefs.getInstance();
            Set<String> stringSetValue = prefs.getSavedWhiteList();
            // Saved packages are ticked before any row exists, so rows drawn later come up checked
            // for them.
            selectedPackages.addAll(stringSetValue);

            // Listing the installed apps runs off the main thread; the list swap and
            // notifyDataSetChanged happen back on it, since the adapter and ListView may only be
            // touched there.
            MainThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<AppEntry> apps =
                        AppTaskUtils.getInstance(WhiteListActivity.this).getInstalledApps(
                            getApplicationContext(), false);

                    MainThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setAppList(WhiteListActivity.this, apps);
                            getAdapter(WhiteListActivity.this).notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTaskUtils.applyTaskDescription(this);
        setContentView(R.layout.activity_whitelist);
        inflater = LayoutInflater.from(this.getApplicationContext());
        packageManager = getPackageManager();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorTopBack));
        // The set must exist before initViews and initData, which read it and add to it.
        selectedPackages = new HashSet<>();
        initViews();
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    public class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the list through the accessor each time, so after setAppList the count and
            // items follow the new list.
            return getAppList(WhiteListActivity.this).size();
        }

        @Override
        public Object getItem(int position) {
            return getAppList(WhiteListActivity.this).get(position);
        }

        @Override
        public long getItemId(int index) {
            // Row ids are just positions.
            return index;
        }

        // 从android.widget.BaseAdapter 实现
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated once and keeps its views in a ViewHolder
            // tag. A reused row has its old icon and name cleared so they don't show until this
            // entry's load lands.
            ViewHolder viewHolder;
            // convertview null 填充一次
            if (convertView == null) {
                convertView = getInflater(WhiteListActivity.this).inflate(R.layout.add_to_ignore_list_item,
                        parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.icon = convertView.findViewById(R.id.iv_adding_ignored_app_icon);
                viewHolder.name = convertView.findViewById(R.id.tv_adding_ignored_app_name);
                viewHolder.checkBox = convertView.findViewById(R.id.cb_adding_ignored_app_checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.icon.setImageBitmap(null);
                viewHolder.name.setText("");
            }

            final AppEntry info = (AppEntry) getAppList(WhiteListActivity.this).get(position);
            // The listener is swapped in before setChecked, which fires the current listener when
            // the state changes. With the new listener in place, the callback adds or removes this
            // row's own package, which already matches the set. With the old one, the reused row's
            // former app would be ticked or unticked instead.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    if (z) {
                        getSelectedPackages(WhiteListActivity.this).add(info.appInfo.packageName);
                    } else {
                        getSelectedPackages(WhiteListActivity.this).remove(info.appInfo.packageName);
                    }
                }
            });
            viewHolder.checkBox.setChecked(getSelectedPackages(WhiteListActivity.this).contains(info.appInfo.packageName));
            final ViewHolder boundHolder = viewHolder;
            boundHolder.icon.setTag(info);   // the entry this row shows now: a late load for another one is dropped
            // Icon loading and bitmap conversion run in the background. The label is set together
            // with the icon, so both appear at once when the load finishes.
            MainThreadHelper.runInBackground(new Runnable() {

                @Override
                public void run() {
                    final String label = info.label;
                    final Drawable mDrawable = info.appInfo.loadIcon(getPackageManager2(WhiteListActivity.this));
                    final Bitmap bitmap = AppTaskUtils.drawableToBitmap(mDrawable);

                    MainThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (boundHolder.icon.getTag() != info) {
                                return;
                            }
                            boundHolder.icon.setImageBitmap(bitmap);
                            boundHolder.name.setText(label);
                        }
                    });
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView icon;
            public TextView name;
            public CheckBox checkBox;
        }

    }

    /**
     * These accessors let the adapter and the callbacks reach this activity's fields.
     */
    public static AppListAdapter getAdapter(WhiteListActivity activity) {
        return activity.adapter;
    }

    public static PackageManager getPackageManager2(WhiteListActivity activity) {
        return activity.packageManager;
    }

    public static HashSet getSelectedPackages(WhiteListActivity activity) {
        return activity.selectedPackages;
    }

    public static LayoutInflater getInflater(WhiteListActivity activity) {
        return activity.inflater;
    }

    public static List getAppList(WhiteListActivity activity) {
        return activity.appList;
    }

    /**
     * Replaces the list wholesale and returns the new one; callers must then notify the adapter,
     * as initData does.
     */
    public static List setAppList(WhiteListActivity activity, List list) {
        activity.appList = list;
        return activity.appList;
    }

    public static void saveSelection(WhiteListActivity activity) {
        activity.persistWhiteList();
    }
}
