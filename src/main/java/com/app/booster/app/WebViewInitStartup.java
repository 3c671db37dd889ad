/*
 * On Android P and later, checks the WebView data directory before any WebView starts. A process
 * whose name differs from the package gets its own data-directory suffix. Candidate paths are
 * built from the app data dir, one of two separators, an optional sandbox id and a suffix. The
 * first existing candidate is locked briefly. If the lock is unavailable or fails, that file is
 * deleted and recreated empty.
 */
package com.app.booster.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.support.DeviceUtil;
import app.support.ProcessUtil;
import app.support.StartupTask;
import app.support.StringCipher;

public class WebViewInitStartup extends StartupTask<String> {

    /**
     * Creates an empty file only when created is true, meaning the previous delete succeeded, and
     * only if nothing is at the path. Errors are printed and swallowed.
     */
    private static void createFile(File file, boolean created) {
        try {
            if (created && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void tryLockOrRecreateFile(File file) {
        try {
            RandomAccessFile accessFile = new RandomAccessFile(file, StringCipher.decrypt(""));
            FileChannel channel = accessFile.getChannel();
            // tryLock does not block. It returns null when another process holds an overlapping
            // lock, and that case is treated as the file still being in use.
            FileLock fileLock = channel.tryLock();
            if (fileLock != null) {
                // The lock was free, so it is released at once and the file is left as it is.
                fileLock.close();
            } else {
                // try delete the file.
                createFile(file, file.delete());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // try delete the file.
            createFile(file, file.exists() ? file.delete() : false);
        }
    }

    @Nullable
    @Override
    public String create(@NotNull Context context) {
        // WebView.setDataDirectorySuffix exists only from API 28, so older versions skip the whole
        // task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        try {
            // A HashSet drops duplicate candidates, but its iteration order is unspecified, so
            // which existing path is checked first is not fixed.
            Set<String> dataPaths = new HashSet<>();

            String dataDir = context.getDataDir().getAbsolutePath();
            String divA = StringCipher.decrypt("");
            String divB = StringCipher.decrypt("");
            String suffix = StringCipher.decrypt("");

            String processName = ProcessUtil.getProcessName(context);
            String packageName = context.getPackageName();
            String appSandboxId;
            if (!TextUtils.equals(packageName, processName)) {
                // Running in Multiple processes, set data directory suffix.
                if (TextUtils.isEmpty(processName)){
                    processName = packageName;
                }
                // The suffix has to be set before this process creates any WebView; after that
                // WebView rejects the call with IllegalStateException.
                WebView.setDataDirectorySuffix(processName);
                appSandboxId = StringCipher.decrypt("") + processName;
                dataPaths.add(dataDir + divA + appSandboxId + suffix);
                if (DeviceUtil.hasExtraWebViewDir()) {
                    dataPaths.add(dataDir + divB + appSandboxId + suffix);
                }
            } else {
                // Running in Single process, clean webview data directory.
                appSandboxId = StringCipher.decrypt("") + processName;
                // In the main process, both the plain directory and the sandbox-id directory are
                // candidates under each separator.
                dataPaths.add(dataDir + divA + suffix);
                dataPaths.add(dataDir + divA + appSandboxId + suffix);
                if (DeviceUtil.hasExtraWebViewDir()) {
                    dataPaths.add(dataDir + divB + suffix);
                    dataPaths.add(dataDir + divB + appSandboxId + suffix);
                }
            }

            for (String path : dataPaths) {
                File webViewDataDir = new File(path);
                if (webViewDataDir.exists()) {
                    tryLockOrRecreateFile(webViewDataDir);
                    // Only the first existing candidate is handled; the rest are not touched.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
