package app.support;

/**
 * An installed app (package, name, icon) as the scans list it: the same bean as the domestic
 * SDK's {@link com.xxxy.domestic.bean.AppInfo}.
 */
public class AppInfo extends com.xxxy.domestic.bean.AppInfo {
}
