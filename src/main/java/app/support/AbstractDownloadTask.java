package app.support;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Base of a download that runs on a worker thread: holds the request, the bytes transferred so far and the
 * download record, and opens the HTTP connections.
 */
public abstract class AbstractDownloadTask implements Runnable {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    protected final Context context;
    protected final DownloadRequest currentRequest;
    protected final DownloadRecord record;
    /** Bytes of the body that are already written (including those from an earlier attempt). */
    protected long bytesTransferred;

    protected AbstractDownloadTask(Context context, DownloadRequest request) {
        this.context = context;
        this.currentRequest = request;
        this.record = new DownloadRecord(context);
    }

    /**
     * Opens a GET connection to the request's redirect target if it has one, else its URL. When part of the file is
     * on disk, only the rest is asked for (Range). Redirects are followed by the caller unless
     * {@code followRedirects}.
     */
    protected HttpURLConnection openConnection(Context context, DownloadRequest request, boolean followRedirects)
            throws IOException {
        String address = request.redirectUrl != null ? request.redirectUrl : request.url;
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setInstanceFollowRedirects(followRedirects);
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        if (request.targetFile != null && bytesTransferred > 0) {
            conn.setRequestProperty("Range", "bytes=" + bytesTransferred + "-");
        }
        return conn;
    }

    /** Copies the response headers named in {@code names} that are present into {@code out}. */
    protected void collectHeaders(HttpURLConnection conn, String[] names, Map<String, String> out) {
        for (String name : names) {
            String value = conn.getHeaderField(name);
            if (value != null) {
                out.put(name, value);
            }
        }
    }

    /** Whether a file may be written at {@code path}: not a folder, and the nearest existing folder is writable. */
    protected boolean checkTargetPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return false;
        }
        File dir = file.getAbsoluteFile().getParentFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir != null && dir.isDirectory() && dir.canWrite();
    }
}
