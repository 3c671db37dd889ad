package app.support;

/**
 * Build switches: a release build is one that is not debuggable.
 */
public class BuildFlags {
    public static final boolean isRelease = !DebugConfig.DEBUG;
    /** The Baidu platform id is reported by this build (SignatureChecker.getBaiduId). */
    public static final boolean baiduIdEnabled = true;
}
