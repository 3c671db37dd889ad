/*
 * Measures upload speed by streaming totalBytes from a zeroed buffer in 64 KiB writes to the
 * host's "/__up" path, reporting each write through onBytes. The loop stops early when shouldStop
 * is true; otherwise the response code is read before the connection is closed.
 */
package app.support;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Upload speed test: posts a block of bytes to the speed-test server in a streamed request.
 */
public class UploadTask extends SpeedTestTask {
    private static final int CHUNK = 64 * 1024;

    public UploadTask(int networkType) {
        super(networkType);
    }

    @Override
    protected void transfer() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(requireHost() + "/__up").openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Fixed-length mode sends the body as it is written instead of buffering all of it.
            connection.setFixedLengthStreamingMode(totalBytes);
            byte[] chunk = new byte[CHUNK];
            long sent = 0;
            boolean outOfTime = false;
            try (OutputStream out = connection.getOutputStream()) {
                while (sent < totalBytes && !shouldStop()) {
                    // With totalBytes of 100000, the writes are 65536 and then 34464 bytes.
                    int n = (int) Math.min(CHUNK, totalBytes - sent);
                    out.write(chunk, 0, n);
                    sent += n;
                    onBytes(n);
                }
                if (sent < totalBytes) {
                    // out of time: the samples so far are the result
                    outOfTime = true;
                    return;
                }
            } catch (IOException e) {
                // Only an error from closing the stream after an early stop is swallowed; write
                // errors, and close errors after a full send, are rethrown.
                if (!outOfTime) {
                    throw e;
                }
                return;
            }
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
