/*
 * Lets the user search the installed apps and lock or unlock each one from the results. onCreate
 * loads the allowed apps once and marks each entry as suggested, system or locked. It then clears
 * the search field, which fires the text watcher and runs filterApps with an empty query, so the
 * first list shows every app. Each later edit filters allApps again into the same filteredApps
 * list that the adapter displays. Tapping a row's lock icon changes the shared AppEntry and saves
 * the change through AppLockSettings, so the new state still shows after later filtering.
 */
package com.app.booster.module.locker;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.AppTaskUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import app.support.AppEntry;
import app.support.AppLockSettings;
import app.support.LockWhitelist;
import app.support.StringDecoder;
import app.support.ToastUtils;

public class LockAppSearchActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Built in onCreate and given filteredApps before any text event calls filterApps, which
     * depends on it.
     */
    private LockAppAdapter adapter;
    private TextView cancelButton;
    private TextView findAppsNumText;
    /**
     * Loaded once per onCreate; filtering never changes this list, only the flags on its entries.
     */
    private List<AppEntry> allApps;
    /**
     * The single list object the adapter holds; filterApps clears and refills it rather than
     * replacing it.
     */
    private List<AppEntry> filteredApps;

    /**
     * Keeps only names containing the query, with case counted, so "Ma" matches "Maps" but not
     * "maps". An empty query matches every entry.
     */
    private void filterApps(String query) {
        filteredApps.clear();
        List<AppEntry> matchingApps = filteredApps;
        List<AppEntry> tempApps = allApps;

        for (AppEntry appInfo : tempApps) {
            if (appInfo.appName.contains(query)) {
                matchingApps.add(appInfo);
            }
        }

        // The count reflects the refilled list, for example 3 when three names contain the query.
        findAppsNumText.setText(
                getString(R.string.find_apps_num, filteredApps.size()));
        findAppsNumText.setVisibility(View.VISIBLE);
        // Passing the same list again still calls notifyDataSetChanged, which redraws the rows
        // after the in-place refill.
        adapter.setAppList(filteredApps);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_app_search);
        filteredApps = new ArrayList<>();
        EditText searchView = findViewById(R.id.search_view);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        searchView.requestFocus();
        searchView.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        // toggleSoftInput flips keyboard visibility; with the field just focused, this raises the
        // keyboard if it was hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        allApps = AppTaskUtils.getInstance(getApplicationContext()).getAllowedApps(getApplicationContext(), true);
        Set<String> lockList = AppLockSettings.getLockedApps(getApplicationContext());
        Set<String> suggestList = LockWhitelist.getSuggestedPackages();
        // Added before recyclerView, findAppsNumText and adapter are assigned. It works because
        // nothing edits the text until the setText call at the end of onCreate.
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterApps(editable.toString());
            }

        });
        recyclerView = findViewById(R.id.rv_list);
        findAppsNumText = findViewById(R.id.tv_find_apps_num);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LockAppAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setAppList(filteredApps);
        // For each app, scans the suggested and locked package sets until the first match. The
        // flags are only ever set to true here, never cleared.
        Iterator<AppEntry> it = allApps.iterator();
        while (it.hasNext()) {
            AppEntry next = it.next();
            Iterator<String> it2 = suggestList.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                } else if (next.packageName.equals(it2.next())) {
                    next.isSuggested = true;
                    break;
                }
            }
            // ApplicationInfo.FLAG_SYSTEM
            if ((next.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                next.isSystemApp = true;
            }
            Iterator<String> it3 = lockList.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                } else if (next.packageName.equals(it3.next())) {
                    next.isLocked = true;
                    break;
                }
            }
        }
        // Must stay last: it fires afterTextChanged, and filterApps needs the views, the adapter
        // and the marked entries to be ready.
        searchView.setText("");
    }

    public class LockAppAdapter extends RecyclerView.Adapter<AppViewHolder> {

        public List<AppEntry> apps;

        @Override
        @NonNull
        @NotNull
        public AppViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_lock_app, parent, false);
            return new AppViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull AppViewHolder holder, final int position) {
            // position is captured when the row is bound; the click handler below uses that value
            // to refresh the row.
            final AppEntry appInfo = apps.get(position);
            holder.icon.setImageDrawable(appInfo.icon);
            holder.nameText.setText(appInfo.appName);
            holder.systemText.setText(StringDecoder.decode(appInfo.isSystemApp ? "" : ""));
            if (appInfo.isLocked) {
                holder.lockIcon.setImageResource(R.drawable.icon_lock_app);
            } else {
                holder.lockIcon.setImageResource(R.drawable.icon_unlock_app);
            }
            holder.lockIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Flips the shared entry before saving, so the rebind from notifyItemChanged
                    // draws the new icon.
                    if (appInfo.isLocked) {
                        appInfo.isLocked = false;
                        AppLockSettings.removeLockedApp(getApplicationContext(), appInfo.packageName);
                        ToastUtils.show(appInfo.appName + StringDecoder.decode(""));
                    } else {
                        appInfo.isLocked = true;
                        AppLockSettings.addLockedApp(getApplicationContext(), appInfo.packageName);
                        ToastUtils.show(appInfo.appName + StringDecoder.decode(""));
                    }
                    notifyItemChanged(position);
                }
            });
            if (appInfo.isSuggested) {
                holder.suggestionText.setVisibility(View.VISIBLE);
            } else {
                holder.suggestionText.setVisibility(View.GONE);
            }
        }

        /**
         * Keeps a reference to the caller's list, not a copy, so later changes to that list appear
         * after the next notify.
         */
        public void setAppList(List<AppEntry> apps) {
            this.apps = apps;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Relies on setAppList having run before the first layout, which onCreate ensures
            // right after setAdapter.
            return apps.size();
        }

    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView nameText;
        private final TextView suggestionText;
        private final TextView systemText;
        private final ImageView lockIcon;

        /**
         * Looks up each child view once per inflated row, so binding does no view searches.
         */
        public AppViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_app_icon);
            this.nameText = view.findViewById(R.id.tv_app_name);
            this.systemText = view.findViewById(R.id.tv_is_system_app);
            this.lockIcon = view.findViewById(R.id.iv_lock);
            this.suggestionText = view.findViewById(R.id.tv_suggestion);
        }

    }

}
