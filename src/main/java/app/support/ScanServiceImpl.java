package app.support;

/**
 * The scan service's record of one app (bound to {@link ScanService} in AppServiceRegistry):
 * the package PackageFilter judges.
 */
public class ScanServiceImpl extends BaseEntity implements ScanService {
    private String appPackageName = "";

    public ScanServiceImpl() {
    }

    public ScanServiceImpl(String packageName) {
        this.appPackageName = packageName == null ? "" : packageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String packageName) {
        this.appPackageName = packageName == null ? "" : packageName;
    }
}
