package app.support;

/**
 * After an app is installed or updated: a new install is counted for the next usage report
 * (MainActivity sends the pending counts) and recorded as an event.
 */
public class PackageStateHandler {

    public static void handlePackageState(String packageName, boolean isUpdate) {
        if (packageName == null) {
            return;
        }
        if (!isUpdate) {
            AppPrefs.getInstance().addPendingInstall();
        }
        AnalyticsTracker.getInstance().trackPage(isUpdate ? "package_update" : "package_install",
                "package", packageName, null);
    }
}
