package app.support;

import android.content.Context;

/**
 * Progress of a {@link DownloadTask}; called on the download's thread.
 */
public interface DownloadListener {
    /** The body starts; {@code bytesSoFar} were already on disk from an earlier attempt. */
    void onStart(Context context, DownloadRequest request, long bytesSoFar);

    /** {@code bytes} have been transferred in all. */
    void onProgress(Context context, DownloadRequest request, long bytes);

    /**
     * The download ended; {@code request.status} is 200 on success. {@code data} is the body when the request has no
     * target file and succeeded, otherwise null.
     */
    void onComplete(Context context, DownloadRequest request, byte[] data);
}
