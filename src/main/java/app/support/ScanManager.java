/*
 * Runs each pass on a fresh worker thread and tracks only the newest one in worker. An older
 * thread still running sees cancelled() turn true and ends at its next check, so stopScan and a
 * new startScan both end earlier work without interrupting it. privacyRisks filled by the privacy
 * pass is copied into onScanResult by the network pass, so privacy risks appear only after a
 * privacy pass ran on this instance. The ScanItem objects passed in are updated in place, while
 * the list holding them is copied.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The antivirus scan. It runs in two passes, each started by {@link #startScan(List, int, boolean)}:
 * <ul>
 * <li>privacy pass (items of {@code R.array.privacy_item}): an item is a risk when an installed user app holds
 * the matching permission of {@code R.array.privacy_item_permission}; at its end the installed user apps are
 * reported ({@link ScanListener#onAppsFound});</li>
 * <li>network pass (items of {@code R.array.net_item}): Wi-Fi encryption, DNS, ARP, SSL and proxy checks; at its
 * end the risky items of both passes are reported ({@link ScanListener#onScanResult}).</li>
 * </ul>
 * Progress runs from 0 to {@code progressSpan} in the privacy pass and from {@code 100 - progressSpan} to 100 in the
 * network pass. The first risk found calls {@link ScanListener#onScanStart()} (the screen turns to its risk colours).
 * Callbacks come from the worker thread.
 */
public class ScanManager {
    /**
     * Pause after every item so progress moves visibly; a list of five items takes at least one
     * second.
     */
    private static final long ITEM_DELAY_MS = 200;

    public ScanListener listener;

    /**
     * Kept after the privacy pass ends and cleared only when the next privacy pass starts, which
     * lets the network pass report it.
     */
    private final ArrayList<ScanItem> privacyRisks = new ArrayList<>();
    private final ArrayList<ScanItem> networkRisks = new ArrayList<>();
    private volatile boolean stopped;
    /**
     * The newest worker; any thread that is not this one treats itself as cancelled, as does every
     * thread after stopScan.
     */
    private volatile Thread worker;
    /**
     * Reset only by the privacy pass, so onScanStart fires once, on the first risky item since the
     * last privacy pass began, and a network pass after a risky privacy pass doesn't fire it
     * again.
     */
    private boolean riskAnnounced;

    public interface ScanListener {
        void onScanResult(ArrayList<ScanItem> appList, ArrayList<ScanItem> netList);

        void onScanStart();

        void onProgressUpdate(int value);

        void onAppsFound(List<AppInfo> apps);

        void onPrivacyFound(List<ScanItem> items);
    }

    public void startScan(List<ScanItem> items, int progressSpan, boolean privacy) {
        stopped = false;
        final List<ScanItem> list = new ArrayList<>(items);
        Thread t = new Thread(() -> {
            try {
                if (privacy) {
                    scanPrivacy(list, progressSpan);
                } else {
                    scanNetwork(list, progressSpan);
                }
            } catch (InterruptedException ignored) {
                // stopped
            }
        }, privacy ? "antivirus-privacy" : "antivirus-network");
        worker = t;
        t.start();
    }

    public void stopScan() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    private boolean cancelled() {
        return stopped || Thread.currentThread() != worker;
    }

    private void scanPrivacy(List<ScanItem> items, int span) throws InterruptedException {
        Context context = BoostApplication.getInstance();
        privacyRisks.clear();
        riskAnnounced = false;
        // Items are matched by display name to a position in the name array, which must line up
        // with the permission array; a name not found gives index -1, no permission and so no
        // risk.
        List<String> names = Arrays.asList(context.getResources().getStringArray(R.array.privacy_item));
        String[] permissions = context.getResources().getStringArray(R.array.privacy_item_permission);
        List<PackageInfo> packages = userPackages(context, PackageManager.GET_PERMISSIONS);
        for (int i = 0; i < items.size(); i++) {
            if (cancelled()) {
                return;
            }
            ScanItem item = items.get(i);
            int index = names.indexOf(item.name);
            String permission = index >= 0 && index < permissions.length ? permissions[index] : null;
            // The item is a risk when at least one user app holds that permission as granted.
            item.risky = permission != null && countAppsHolding(packages, permission) > 0;
            item.finished = true;
            // Progress runs up to span in integer steps; with span 50 and four items it reports
            // 12, 25, 37 and 50. An empty list skips the loop and never divides by zero.
            report(item, privacyRisks, items, span * (i + 1) / items.size());
            Thread.sleep(ITEM_DELAY_MS);
        }
        if (cancelled()) {
            return;
        }
        List<AppInfo> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : userPackages(context, 0)) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai == null) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.applicationInfo = ai;
            app.packageName = ai.packageName;
            app.appName = String.valueOf(ai.loadLabel(pm));
            app.icon = ai.loadIcon(pm);
            apps.add(app);
        }
        ScanListener l = listener;
        if (l != null && !cancelled()) {
            l.onAppsFound(apps);
        }
    }

    private void scanNetwork(List<ScanItem> items, int span) throws InterruptedException {
        Context context = BoostApplication.getInstance();
        networkRisks.clear();
        List<String> names = Arrays.asList(context.getResources().getStringArray(R.array.net_item));
        // The network pass starts where the privacy share ends: span 50 and five items give 60,
        // 70, 80, 90 and 100.
        int base = 100 - span;
        for (int i = 0; i < items.size(); i++) {
            if (cancelled()) {
                return;
            }
            ScanItem item = items.get(i);
            // A failed check is a risk; an unknown name gives index -1, which the switch treats as
            // passed.
            item.risky = !checkNetworkItem(context, names.indexOf(item.name));
            item.finished = true;
            report(item, networkRisks, items, base + span * (i + 1) / items.size());
            Thread.sleep(ITEM_DELAY_MS);
        }
        ScanListener l = listener;
        if (l != null && !cancelled()) {
            // Both lists are copied so the listener gets a snapshot that a later pass can't clear.
            l.onScanResult(new ArrayList<>(privacyRisks), new ArrayList<>(networkRisks));
        }
    }

    private void report(ScanItem item, List<ScanItem> risks, List<ScanItem> items, int progress) {
        ScanListener l = listener;
        // Only the current worker adds risks, so a superseded thread can't put items into lists a
        // newer pass has already cleared.
        if (item.risky && Thread.currentThread() == worker) {
            risks.add(item);
        }
        if (l == null || cancelled()) {
            return;
        }
        if (item.risky && !riskAnnounced) {
            riskAnnounced = true;
            l.onScanStart();
        }
        // The listener gets a copy of the whole item list each time, so it can redraw every row
        // with its current state.
        l.onPrivacyFound(new ArrayList<>(items));
        l.onProgressUpdate(progress);
    }

    /** True when the network item at {@code index} of {@code R.array.net_item} is safe. */
    private boolean checkNetworkItem(Context context, int index) {
        // Cases follow the order of R.array.net_item, so reordering that array changes which check
        // runs for which item.
        switch (index) {
            case 0:
                return new NetworkCheckTask(index).check(context).isPassed();
            case 1:
                return new DnsCheckTask(index).check(context).isPassed();
            case 2:
                return new ArpCheckTask(index).check(context).isPassed();
            case 3:
                return new SslCheckTask(index).check(context).isPassed();
            case 4:
                return TextUtils.isEmpty(System.getProperty("http.proxyHost"));
            default:
                return true;
        }
    }

    /**
     * Counts apps, not permission entries: the inner loop stops at the first granted match, and an
     * entry whose flag array is missing or too short counts as not granted.
     */
    private static int countAppsHolding(List<PackageInfo> packages, String permission) {
        int count = 0;
        for (PackageInfo info : packages) {
            if (info.requestedPermissions == null) {
                continue;
            }
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                boolean granted = info.requestedPermissionsFlags != null
                        && i < info.requestedPermissionsFlags.length
                        && (info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
                if (granted && permission.equals(info.requestedPermissions[i])) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** Installed apps that are not system apps, without this app. */
    private static List<PackageInfo> userPackages(Context context, int flags) {
        List<PackageInfo> result = new ArrayList<>();
        List<PackageInfo> all;
        try {
            all = context.getPackageManager().getInstalledPackages(flags);
        } catch (Exception e) {
            return result;
        }
        for (PackageInfo info : all) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai == null || context.getPackageName().equals(info.packageName)) {
                continue;
            }
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            result.add(info);
        }
        return result;
    }
}
