/*
 * Loads cache-folder rules from the database into the shared static cacheList. It then gives each
 * rule a display title, looked up by the rule's name in CleanMenuTitles, with a decrypted default
 * used when the name is absent. create returns null, and both thread overrides return false.
 */
package com.app.booster.app;

import android.content.Context;

import com.app.booster.db.AppDatabase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.support.CacheFolderRule;
import app.support.CleanMenuTitles;
import app.support.StartupTask;
import app.support.StringCipher;

public class QuickCleanDataStartup extends StartupTask<String> {

    /**
     * Copy-on-write lets other threads iterate while this task fills the list. Each run appends,
     * so a second run would hold every rule twice.
     */
    public static final CopyOnWriteArrayList<CacheFolderRule> cacheList = new CopyOnWriteArrayList<>();

    @Nullable
    @Override
    public String create(@NotNull Context context) {
        List<CacheFolderRule> entityList = AppDatabase.getInstance().getSecondEntityDao().getAll();
        cacheList.addAll(entityList);

        Map<String, String> packageName = CleanMenuTitles.getTitleKeysByName();

        // The loop walks the whole list, so entries already present before this run get their
        // title set again too.
        for (CacheFolderRule cacheItem2 : cacheList) {
            String title = StringCipher.decrypt("");
            if (packageName.containsKey(cacheItem2.getName())) {
                title = packageName.get(cacheItem2.getName());
            }
            cacheItem2.setTitle(title);
        }
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
