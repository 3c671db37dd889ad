package app.support;

/**
 * Told by PackageMonitor when a package goes or changes.
 */
public interface PackageCallback {
    void onPackageRemoved(String packageName);

    void onPackageChanged(String packageName);
}
