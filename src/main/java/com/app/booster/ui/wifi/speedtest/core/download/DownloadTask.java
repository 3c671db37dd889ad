/*
 * Measures download speed by asking the host from requireHost for totalBytes bytes and reading the
 * body in 64 KiB chunks. Each chunk's size goes to onBytes until the stream ends or shouldStop
 * returns true. A non-2xx status raises an IOException, and the finally block disconnects in every
 * case.
 */
package com.app.booster.ui.wifi.speedtest.core.download;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.support.SpeedTestTask;

/**
 * Download speed test: reads a block of bytes from the speed-test server.
 */
public class DownloadTask extends SpeedTestTask {
    private static final int BUFFER = 64 * 1024;

    public DownloadTask(int networkType) {
        super(networkType);
    }

    @Override
    protected void transfer() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(requireHost() + "/__down?bytes=" + totalBytes)
                .openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Integer division keeps only the status class, so 204 / 100 = 2 passes and 404 fails.
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            byte[] buffer = new byte[BUFFER];
            try (InputStream in = connection.getInputStream()) {
                int n;
                // shouldStop is checked before each read, so a stop request takes effect once the
                // read already in progress returns.
                while (!shouldStop() && (n = in.read(buffer)) != -1) {
                    onBytes(n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
