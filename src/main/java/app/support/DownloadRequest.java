package app.support;

import java.io.File;
import java.util.Map;

/**
 * One download: where from, where to, how big, and its progress state.
 */
public class DownloadRequest {
    /** {@link #state} of a running download. */
    public static final int STATE_RUNNING = 1;
    /** {@link #state} of a download that was stopped or has finished. */
    public static final int STATE_STOPPED = 2;

    /** The address asked for. */
    public final String url;
    /** Where a redirect pointed, or null. */
    public String redirectUrl;
    /** The file to write, or null to keep the body in memory. */
    public final File targetFile;
    /** Expected size in bytes; 0 or less when unknown. */
    public final long totalBytes;
    /** Result code: 200 when done, otherwise the failure code. */
    public int status;
    /** {@link #STATE_RUNNING} or {@link #STATE_STOPPED}. */
    public int state = STATE_RUNNING;
    /** Names of response headers to keep, or null. */
    public String[] headerNames;
    /** Receives the kept response headers (name → value), or null. */
    public Map<String, String> headers;

    public DownloadRequest(String url, File targetFile, long totalBytes) {
        this.url = url;
        this.targetFile = targetFile;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "DownloadRequest{url=" + url + ", target=" + targetFile + ", totalBytes=" + totalBytes
                + ", status=" + status + ", state=" + state + "}";
    }
}
