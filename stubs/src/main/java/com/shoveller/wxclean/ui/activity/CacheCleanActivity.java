// Stand-in for the WeChat / short-video cleaner module (com.shoveller.wxclean), which can't be had: the smallest
// working screen. It sums the cache folders the target apps keep on shared storage and deletes them on "Clean".
package com.shoveller.wxclean.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract class CacheCleanActivity extends AppCompatActivity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView summaryView;
    private Button cleanButton;
    private volatile boolean busy;

    /** Screen title. */
    abstract String title();

    /** Cache folders, relative to the shared storage root. */
    abstract String[] cacheDirs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(this);
        titleView.setText(title());
        titleView.setTextSize(20);
        root.addView(titleView);

        summaryView = new TextView(this);
        summaryView.setPadding(0, pad, 0, pad);
        root.addView(summaryView);

        cleanButton = new Button(this);
        cleanButton.setText("Clean");
        cleanButton.setOnClickListener(v -> clean());
        root.addView(cleanButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        scan();
    }

    List<File> existingDirs() {
        List<File> dirs = new ArrayList<>();
        File base = Environment.getExternalStorageDirectory();
        for (String path : cacheDirs()) {
            File dir = new File(base, path);
            if (dir.exists()) {
                dirs.add(dir);
            }
        }
        return dirs;
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private void scan() {
        busy = true;
        summaryView.setText("Scanning…");
        cleanButton.setEnabled(false);
        new Thread(() -> {
            long total = 0;
            for (File dir : existingDirs()) {
                total += sizeOf(dir);
            }
            final long size = total;
            mainHandler.post(() -> showSize(size));
        }).start();
    }

    private void showSize(long size) {
        busy = false;
        if (isFinishing()) {
            return;
        }
        if (size > 0) {
            summaryView.setText(Formatter.formatFileSize(this, size) + " of cache found");
            cleanButton.setEnabled(true);
        } else {
            summaryView.setText("No cache found");
            cleanButton.setEnabled(false);
        }
    }

    private void clean() {
        if (busy) {
            return;
        }
        busy = true;
        cleanButton.setEnabled(false);
        summaryView.setText("Cleaning…");
        new Thread(() -> {
            long freed = 0;
            for (File dir : existingDirs()) {
                long before = sizeOf(dir);
                deleteContents(dir);
                freed += before - sizeOf(dir);
            }
            final long done = freed;
            mainHandler.post(() -> {
                busy = false;
                if (!isFinishing()) {
                    summaryView.setText(Formatter.formatFileSize(this, done) + " cleaned");
                }
            });
        }).start();
    }
}
