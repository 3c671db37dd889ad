package app.support;

import android.content.Context;

import com.app.booster.R;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * SSL check: an HTTPS connection to a well-known host succeeds with a certificate the system trusts
 * (fails when traffic is intercepted by a man in the middle).
 */
public class SslCheckTask extends CheckItem {
    private static final int TIMEOUT_MS = 4000;

    public SslCheckTask(int index) {
        super(index);
    }

    @Override
    public CheckResult check(Context context) {
        String[] hosts = context.getResources().getStringArray(R.array.ping_cn_array);
        if (hosts.length == 0) {
            return failed("no host");
        }
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL("https://" + hosts[0] + "/").openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("HEAD");
            connection.connect();
            String suite = connection.getCipherSuite();
            return passed(suite);
        } catch (Exception e) {
            return failed(String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
