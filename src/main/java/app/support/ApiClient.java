/*
 * Wraps each API call as a cold Observable. Its callable resolves the server address, builds the
 * request, runs it synchronously with OkHttp and parses the JSON body with Gson. Nothing happens
 * until subscription, and the work runs on whatever scheduler the subscriber picks. A missing or
 * bad address, a non-2xx status, a missing body or a null parse result each becomes an IOException
 * delivered through onError. The address is resolved again on every call, so changing the property
 * or the file takes effect without rebuilding the client.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app server's API (promoted apps, banners, task records) over OkHttp, as Rx observables.
 * The server's address is a setting: the system property {@value #BASE_URL_PROPERTY}, else the
 * first line of the file {@value #BASE_URL_FILE} in the app's files dir. With no address set,
 * each call ends with an IOException (nothing is fetched, nothing is invented).
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "booster.api.base";
    public static final String BASE_URL_FILE = "api_base_url.txt";

    /**
     * Created lazily under the class lock; all calls share one OkHttpClient and one Gson.
     */
    private static ApiClient instance;
    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    /**
     * An inner class, so its calls use this client's http, gson and url helpers.
     */
    private final Api api = new Api();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }

    public Api getService() {
        return api;
    }

    /** The configured server address, or null. */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (!TextUtils.isEmpty(base)) {
            // A non-empty property wins over the file and is trimmed.
            return base.trim();
        }
        Context context = BoostApplication.getContext();
        if (context != null) {
            File file = new File(context.getFilesDir(), BASE_URL_FILE);
            if (file.isFile()) {
                try {
                    // The whole file is trimmed before the first line is taken, so leading blank
                    // lines are skipped. For example, a blank line, then the address, then a note
                    // line yields the address alone. A read error falls through to null.
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                    int nl = text.indexOf('\n');
                    return nl >= 0 ? text.substring(0, nl).trim() : text;
                } catch (IOException ignore) {
                }
            }
        }
        return null;
    }

    private HttpUrl url(String path) throws IOException {
        String base = getBaseUrl();
        if (TextUtils.isEmpty(base)) {
            throw new IOException("no API server configured");
        }
        // HttpUrl.parse returns null for text that is not an http or https URL, which is reported
        // as a bad address.
        HttpUrl url = HttpUrl.parse(base);
        if (url == null) {
            throw new IOException("bad API server address: " + base);
        }
        // addPathSegments splits on '/', so "app/list" appends two segments after the base's own
        // path.
        return url.newBuilder().addPathSegments(path).build();
    }

    private <T> T execute(Request request, Class<T> type) throws IOException {
        // try-with-resources closes the response even when parsing throws.
        try (Response response = http.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            // A null result, such as from an empty body, becomes an error, since RxJava does not
            // allow fromCallable to emit null.
            T value = gson.fromJson(body.charStream(), type);
            if (value == null) {
                throw new IOException("empty reply from " + request.url());
            }
            return value;
        }
    }

    private <T> Observable<T> get(String path, Class<T> type) {
        return Observable.fromCallable(() -> execute(new Request.Builder().url(url(path)).get().build(), type));
    }

    /** The server's calls. */
    public class Api {

        public Observable<AppListResponse> fetchAppList() {
            return get("app/list", AppListResponse.class);
        }

        /**
         * Alias of fetchAppList.
         */
        public Observable<AppListResponse> getAppList() {
            return fetchAppList();
        }

        public Observable<BannerList> fetchBannerList() {
            return get("banner/list", BannerList.class);
        }

        public Observable<ReportResult> reportRecord(long timestamp, int taskId, String callbackToken, String userToken) {
            // Null tokens are sent as empty form fields.
            return Observable.fromCallable(() -> {
                FormBody form = new FormBody.Builder()
                        .add("timestamp", String.valueOf(timestamp))
                        .add("task_id", String.valueOf(taskId))
                        .add("callback_token", callbackToken == null ? "" : callbackToken)
                        .add("user_token", userToken == null ? "" : userToken)
                        .build();
                // Posts the form to task/record and parses the reply as a ReportResult; like the
                // GET calls, it runs only on subscription.
                return execute(new Request.Builder().url(url("task/record")).post(form).build(), ReportResult.class);
            });
        }
    }
}
