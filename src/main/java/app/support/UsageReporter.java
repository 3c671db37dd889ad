/*
 * Builds analytics events as JSON and hands them, or plain key-value pairs, to CallbackHolder,
 * while also tracking daily usage time. Static report helpers fill a JSONObject and route it
 * through the lazily created singleton's putJson, which calls refreshIfExpired after each send so
 * CallbackHolder is refreshed at most once per two hours. A Handler on the singleton drives
 * runPeriodicCheck every five minutes once reportActive first starts it; each check adds minutes
 * into AppPrefs and reports the total at most every 30 minutes. Some page reports also record the
 * current page in SystemRepairManager and upload a record through ApiClient.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageReporter {
    private static UsageReporter instance;
    private Context appContext;
    /**
     * Created with the singleton, so the thread that first calls getInstance must have a Looper,
     * and every queued runPeriodicCheck runs on that thread. Returning false lets the Handler's
     * own handleMessage see the message as well; only what == 0 is acted on.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                runPeriodicCheck();
            }
            return false;
        }
    });

    private UsageReporter(Context context) {
        // Only the application context is kept, so a passed Activity is not retained by the
        // long-lived singleton.
        appContext = context.getApplicationContext();
    }

    /**
     * A failed put only prints the trace, and the event is still sent with whatever the object
     * holds. The static report helpers go through the application instance, so no earlier
     * getInstance call is needed.
     */
    public static void reportAction(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_NAME, s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_ACTION, jsonObject);
    }

    /**
     * Also the delay between periodic checks: FIVE_MINUTES_MS is 5 × 60,000 = 300,000 ms.
     */
    public static final long ONE_MINUTE_MS = 60000;
    public static final long FIVE_MINUTES_MS = 5 * ONE_MINUTE_MS;

    /**
     * Each String constant here and below comes from StringDecoder.decode during class
     * initialization; PARAM_ names serve as payload keys and EVENT_ names as event ids in the
     * methods below.
     */
    private static final String KEY_c = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");
    public static final int MODE_ZERO = 0;
    public static final String USAGE_MINUTES_KEY = StringDecoder.decode("");
    public static final String PARAM_LABEL = StringDecoder.decode("");
    public static final String KEY_m = StringDecoder.decode("");
    public static final String KEY_n = StringDecoder.decode("");
    public static final String KEY_o = StringDecoder.decode("");
    public static final String KEY_p = StringDecoder.decode("");

    /**
     * The first caller's context wins and later contexts are ignored; creation happens under the
     * class lock so two threads cannot each build an instance.
     */
    public static UsageReporter getInstance(Context context) {
        synchronized (UsageReporter.class) {
            if (instance == null) {
                instance = new UsageReporter(context);
            }
        }
        return instance;
    }

    private static final boolean ENABLED = false;


    public static final String KEY_q = StringDecoder.decode("");
    public static final String KEY_r = StringDecoder.decode("");
    public static final String PARAM_NAME = StringDecoder.decode("");
    public static final String KEY_t = StringDecoder.decode("");
    public static final String EVENT_VERSION = StringDecoder.decode("");
    public static final String PARAM_PLATFORM = StringDecoder.decode("");
    public static final String KEY_w = StringDecoder.decode("");
    public static final String KEY_x = StringDecoder.decode("");
    public static final String KEY_y = StringDecoder.decode("");
    public static final String DEFAULT_TYPE = StringDecoder.decode("");
    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode("");
    public static final String KEY_C = StringDecoder.decode("");
    public static final String KEY_D = StringDecoder.decode("");
    public static final String KEY_E = StringDecoder.decode("");
    public static final String KEY_F = StringDecoder.decode("");
    public static final String KEY_G = StringDecoder.decode("");
    public static final String KEY_H = StringDecoder.decode("");
    public static final String KEY_I = StringDecoder.decode("");
    public static final String KEY_J = StringDecoder.decode("");
    public static final String KEY_K = StringDecoder.decode("");
    public static final String STATUS_TYPE = StringDecoder.decode("");
    public static final String KEY_M = StringDecoder.decode("");
    public static final String KEY_N = StringDecoder.decode("");
    public static final String KEY_O = StringDecoder.decode("");
    public static final String KEY_P = StringDecoder.decode("");
    public static final String KEY_Q = StringDecoder.decode("");
    public static final String KEY_R = StringDecoder.decode("");
    public static final String KEY_S = StringDecoder.decode("");
    public static final String KEY_T = StringDecoder.decode("");
    public static final String KEY_U = StringDecoder.decode("");
    public static final String KEY_V = StringDecoder.decode("");
    public static final String KEY_W = StringDecoder.decode("");
    public static final String KEY_X = StringDecoder.decode("");
    public static final String KEY_Y = StringDecoder.decode("");
    public static final String KEY_Z = StringDecoder.decode("");
    public static final String KEY_a0 = StringDecoder.decode("");
    public static final String KEY_b0 = StringDecoder.decode("");
    public static final String KEY_c0 = StringDecoder.decode("");
    public static final String KEY_d0 = StringDecoder.decode("");
    public static final String KEY_e0 = StringDecoder.decode("");
    public static final String KEY_f0 = StringDecoder.decode("");
    public static final String KEY_g0 = StringDecoder.decode("");
    public static final String KEY_h0 = StringDecoder.decode("");
    public static final String EVENT_MAP = StringDecoder.decode("");
    public static final String KEY_j0 = StringDecoder.decode("");
    public static final String KEY_k0 = StringDecoder.decode("");
    public static final String TYPE_LABEL = StringDecoder.decode("");
    public static final String TYPE_MAP = StringDecoder.decode("");
    public static final String KEY_n0 = StringDecoder.decode("");
    public static final String KEY_o0 = StringDecoder.decode("");
    public static final String KEY_p0 = StringDecoder.decode("");
    public static final String KEY_q0 = StringDecoder.decode("");
    public static final String[] KEY_r0 = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    public static final String KEY_s0 = StringDecoder.decode("");
    public static final String KEY_t0 = StringDecoder.decode("");
    public static final String EVENT_PLATFORM = StringDecoder.decode("");
    public static final String KEY_v0 = StringDecoder.decode("");
    public static final String KEY_w0 = StringDecoder.decode("");
    public static final String KEY_x0 = StringDecoder.decode("");
    public static final String KEY_y0 = StringDecoder.decode("");
    public static final String KEY_z0 = StringDecoder.decode("");
    public static final String KEY_A0 = StringDecoder.decode("");
    public static final String KEY_B0 = StringDecoder.decode("");
    public static final String KEY_C0 = StringDecoder.decode("");
    public static final String KEY_D0 = StringDecoder.decode("");
    public static final String KEY_E0 = StringDecoder.decode("");
    public static final String KEY_F0 = StringDecoder.decode("");
    public static final String KEY_G0 = StringDecoder.decode("");
    public static final String KEY_H0 = StringDecoder.decode("");
    public static final String KEY_I0 = StringDecoder.decode("");
    public static final String KEY_J0 = StringDecoder.decode("");
    public static final String EVENT_COMMON = StringDecoder.decode("");
    public static final String KEY_L0 = StringDecoder.decode("");
    public static final String KEY_M0 = StringDecoder.decode("");
    public static final String KEY_N0 = StringDecoder.decode("");
    public static final String EVENT_STATUS = StringDecoder.decode("");
    public static final String KEY_P0 = StringDecoder.decode("");
    public static final String KEY_Q0 = StringDecoder.decode("");

    public static final String KEY_R0 = StringDecoder.decode("");

    /**
     * Under org.json rules a null s removes the key, so the event goes out with an empty object;
     * any JSONException is dropped silently.
     */
    public static void reportEvent(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_NAME, s);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_COMMON, jsonObject);
    }

    /**
     * Wraps value as a request body under the media type decoded at this call.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse(StringDecoder.decode("")), value);
    }

    /**
     * The request runs on the IO scheduler and its outcome is delivered on the main thread;
     * passing an error consumer keeps a failed call from reaching RxJava's global error handler.
     */
    public static void uploadRecord(int taskId, long timestamp, String callbackToken, String userToken) {
        ReportRecord bean = new ReportRecord();
        bean.setTimestamp(timestamp);
        bean.setTaskId(taskId);
        bean.setUserToken(userToken);
        bean.setCallbackToken(callbackToken);
        ApiClient.getInstance()
                .getApi()
                .reportRecord(timestamp, taskId, callbackToken, userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReportResult>() {
                    @Override
                    public void accept(ReportResult reportResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public static final String PARAM_STATUS = StringDecoder.decode("");
    public static final String EVENT_PAIR = StringDecoder.decode("");
    public static final String PARAM_ACTION = StringDecoder.decode("");
    public static final String KEY_V0 = StringDecoder.decode("");
    public static final String KEY_W0 = StringDecoder.decode("");
    public static final String KEY_X0 = StringDecoder.decode("");
    public static final String KEY_Y0 = StringDecoder.decode("");
    public static final String KEY_Z0 = StringDecoder.decode("");
    public static final String KEY_a1 = StringDecoder.decode("");
    public static final String KEY_b1 = StringDecoder.decode("");
    public static final String KEY_c1 = StringDecoder.decode("");
    public static final String KEY_d1 = StringDecoder.decode("");
    public static final String KEY_e1 = StringDecoder.decode("");
    public static final String KEY_f1 = StringDecoder.decode("");
    public static final String KEY_g1 = StringDecoder.decode("");
    public static final String KEY_h1 = StringDecoder.decode("");
    public static final String KEY_i1 = StringDecoder.decode("");
    public static final String KEY_j1 = StringDecoder.decode("");
    public static final String KEY_k1 = StringDecoder.decode("");
    public static final String KEY_l1 = StringDecoder.decode("");
    public static final String EVENT_SWITCH = StringDecoder.decode("");
    public static final String KEY_n1 = StringDecoder.decode("");
    public static final String PARAM_GROUP_INDEX = StringDecoder.decode("");
    public static final String PARAM_CHECKED = StringDecoder.decode("");
    public static final String KEY_q1 = StringDecoder.decode("");
    public static final String KEY_r1 = StringDecoder.decode("");
    public static final String KEY_s1 = StringDecoder.decode("");
    public static final String KEY_t1 = StringDecoder.decode("");

    /**
     * Same shape as reportVersion: both put s under PARAM_PLATFORM but send to different event
     * ids.
     */
    public static void reportPlatform(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_PLATFORM, s);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_PLATFORM, jsonObject);
    }

    private static final String EVENT_ACTION = StringDecoder.decode("");

    /**
     * The caller picks the event id, the key and the value; a null v leaves the object empty.
     */
    public static void sendKeyValue(String name, String s, String v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(s, v);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(name, jsonObject);
    }

    /**
     * Differs from reportStatusAlt only in the name value: STATUS_TYPE here, DEFAULT_TYPE there,
     * both sent under EVENT_STATUS.
     */
    public static void reportStatus(String status) {
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_NAME, STATUS_TYPE);
            object.put(PARAM_STATUS, status);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_STATUS, object);
    }

    public static final String KEY_v1 = StringDecoder.decode("");
    public static final String KEY_w1 = StringDecoder.decode("");
    public static final String KEY_x1 = StringDecoder.decode("");
    public static final String KEY_y1 = StringDecoder.decode("");
    public static final String KEY_z1 = StringDecoder.decode("");
    public static final String EVENT_RANGE = StringDecoder.decode("");
    public static final String PARAM_STATE = StringDecoder.decode("");
    public static final String PARAM_FROM = StringDecoder.decode("");
    public static final String PARAM_TO = StringDecoder.decode("");
    public static final String EVENT_CLICK = StringDecoder.decode("");
    public static final String KEY_F1 = StringDecoder.decode("");
    public static final String EVENT_VIEW = StringDecoder.decode("");
    public static final String KEY_H1 = StringDecoder.decode("");
    public static final String KEY_I1 = StringDecoder.decode("");
    public static final String KEY_J1 = StringDecoder.decode("");
    public static final String KEY_K1 = StringDecoder.decode("");
    public static final String KEY_L1 = StringDecoder.decode("");
    public static final String EVENT_FINISH = StringDecoder.decode("");

    public static void reportStatusAlt(String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_NAME, DEFAULT_TYPE);
            jsonObject.put(PARAM_STATUS, status);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_STATUS, jsonObject);
    }

    public static final String KEY_N1 = StringDecoder.decode("");
    public static final String KEY_P1 = StringDecoder.decode("");
    public static final String KEY_O1 = StringDecoder.decode("");
    public static final String EVENT_RESULT = StringDecoder.decode("");
    public static final String KEY_R1 = StringDecoder.decode("");
    public static final String KEY_S1 = StringDecoder.decode("");
    public static final String KEY_T1 = StringDecoder.decode("");
    public static final String KEY_U1 = StringDecoder.decode("");
    public static final String KEY_V1 = StringDecoder.decode("");
    public static final String KEY_W1 = StringDecoder.decode("");
    public static final String KEY_X1 = StringDecoder.decode("");
    public static final String KEY_Y1 = StringDecoder.decode("");

    /**
     * DEFAULT_TYPE serves here as the event id, while other helpers use it as a key or as a name
     * value.
     */
    public static void sendNameEvent(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_LABEL, s);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(DEFAULT_TYPE, jsonObject);
    }

    public static void reportVersion(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_PLATFORM, s);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_VERSION, jsonObject);
    }

    /**
     * Both values travel in one EVENT_PAIR object, so the platform and action arrive together.
     */
    public static void reportPair(String platform, String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_PLATFORM, platform);
            jsonObject.put(PARAM_ACTION, action);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_PAIR, jsonObject);
    }

    /**
     * Filled through a Map and the JSONObject copy constructor; the name is fixed to TYPE_MAP and
     * s goes under the decoded key.
     */
    public static void sendMapEvent(String s) {
        Map<String, String> map = new ArrayMap<>();
        map.put(PARAM_NAME, TYPE_MAP);
        map.put(StringDecoder.decode(""), s);
        getInstance(BoostApplication.getInstance()).putJson(EVENT_MAP, new JSONObject(map));
    }

    /**
     * id is boxed to a Long and stays numeric in the JSON; this, sendMapEvent and sendLabelEvent
     * all send EVENT_MAP and differ by the name value.
     */
    public static void sendTimedEvent(String s, long id) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(PARAM_NAME, DEFAULT_TYPE);
        map.put(StringDecoder.decode(""), s);
        map.put(StringDecoder.decode(""), id);
        getInstance(BoostApplication.getInstance()).putJson(EVENT_MAP, new JSONObject(map));
    }

    public void refreshIfExpired() {
        // Integer division counts whole hours: 1 h 59 min gives 1 and waits, 2 h 0 min gives 2 and
        // refreshes. The access time is saved before refreshing, so even if the refresh throws,
        // the next two hours skip it.
        if (((System.currentTimeMillis() - AppPrefs.getInstance().getLastAccessTime()) / (60 * 60 * 1000)) >= 2) { // 两小时更新一次
            AppPrefs.getInstance().saveLastAccessTime();
            CallbackHolder.refresh(appContext);
        }
    }

    /**
     * Same as sendMapEvent except the name value is TYPE_LABEL.
     */
    public static void sendLabelEvent(String label) {
        Map<String, String> map = new ArrayMap<>();
        map.put(PARAM_NAME, TYPE_LABEL);
        map.put(StringDecoder.decode(""), label);
        getInstance(BoostApplication.getInstance()).putJson(EVENT_MAP, new JSONObject(map));
    }

    public static final int MODE_TWO = 2;

    public static void reportRange(int state, long from, long to) {
        JSONObject object = new JSONObject();
        try {
            // state, from and to are stored as JSON numbers.
            object.put(PARAM_STATE, state);
            object.put(PARAM_FROM, from);
            object.put(PARAM_TO, to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_RANGE, object);
    }

    public static void reportClick(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_NAME, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_CLICK, object);
    }

    public static void reportView(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_NAME, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_VIEW, object);
    }

    /**
     * Records id as the current page in SystemRepairManager before sending, as reportResult and
     * reportDetail also do.
     */
    public static void reportFinish(String id) {
        SystemRepairManager.getInstance().setCurrentPage(id);
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_NAME, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_FINISH, object);
    }

    public static void reportSwitch(int whichSwitch, int groupIndex, boolean checked) {
        JSONObject object = new JSONObject();
        try {
            // whichSwitch is stored with DEFAULT_TYPE as its key; checked is stored as a JSON
            // boolean.
            object.put(DEFAULT_TYPE, whichSwitch);
            object.put(PARAM_GROUP_INDEX, groupIndex);
            object.put(PARAM_CHECKED, checked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_SWITCH, object);
    }

    /**
     * Sends EVENT_RESULT, then uploads a record with task id 1: the entry's detail id fills the
     * timestamp parameter and the page id fills the user token. result must not be null, and its
     * getters run only after the event has already been sent.
     */
    public static void reportResult(String id, AppListResponse.AppEntry result) {
        SystemRepairManager.getInstance().setCurrentPage(id);
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_NAME, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_RESULT, object);
        uploadRecord(1, result.getDetailId(), result.getReportToken(), id);
    }

    /**
     * Same steps as reportResult for a banner item, under the same EVENT_RESULT id.
     */
    public static void reportDetail(String id, BannerList.BannerItem item) {
        SystemRepairManager.getInstance().setCurrentPage(id);
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_NAME, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_RESULT, object);
        uploadRecord(1, item.getDetailId(), item.getReportToken(), id);
    }

    // Accumulates usage minutes for the current day and reports them every 30 minutes; reschedules itself.
    public void runPeriodicCheck() {
        long currentTime = System.currentTimeMillis();
        // The day is judged against the time stored by setLastScanTime, which is the last total
        // report or reset, so the first tick after midnight resets the count.
        boolean isToday = CountFormatter.isSameDay(currentTime, AppPrefs.getLastScanTime());
        Logger.log(TAG, StringDecoder.decode("") + isToday);
        if (isToday) {
            // The gap since the previous tick, which setLastCleanTime stores near the end of every
            // tick.
            long delta = currentTime - AppPrefs.getLastCleanTime();
            long deltaMinutes = delta / ONE_MINUTE_MS;
            Logger.log(TAG, StringDecoder.decode("") + delta);
            Logger.log(TAG, StringDecoder.decode(""));
            Logger.log(TAG, StringDecoder.decode("") + deltaMinutes);
            // the gap is in minutes: compare with five minutes, not with five minutes in milliseconds
            if (deltaMinutes <= FIVE_MINUTES_MS / ONE_MINUTE_MS) {
                // Gaps of up to 5 minutes count: ticks at 10:00 and 10:05 add 5, while a tick at
                // 10:20 after a pause adds nothing. Seconds are truncated, so a 4 min 59 s gap
                // adds 4.
                AppPrefs.setLastTimestamp(AppPrefs.getLastTimestamp() + deltaMinutes);
                Logger.log(TAG, StringDecoder.decode("") + AppPrefs.getLastTimestamp());
                long now = currentTime;
                AppPrefs.getInstance();
                long scanInterval = now - AppPrefs.getLastScanTime();
                long scanIntervalMinutes = scanInterval / ONE_MINUTE_MS;
                Logger.log(TAG, StringDecoder.decode("") + scanIntervalMinutes);
                // Compared in milliseconds: 30 × 60,000 = 1,800,000 ms since the last report time.
                if (scanInterval >= ONE_MINUTE_MS * 30) {
                    // Runs while isAutoCleanEnabled reads false, and markAutoCleanEnabled sets the
                    // flag first; the branch sends two MobclickAgent events and two putJson
                    // events, each carrying the channel from CallbackHolder.
                    if (!AppPrefs.isAutoCleanEnabled()) {
                        AppPrefs.markAutoCleanEnabled();
                        Map<String,String> properties = new HashMap<>();
                        properties.put(StringDecoder.decode(""), CallbackHolder.getChannel(BoostApplication.getInstance()));
                        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), properties);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                        try {
                            JSONObject object = new JSONObject();
                            object.put(StringDecoder.decode(""), CallbackHolder.getChannel(BoostApplication.getInstance()));
                            getInstance(BoostApplication.getInstance()).putJson(StringDecoder.decode(""), object);
                        } catch (JSONException e) {
                        }
                        Map<String,String> propertiesTwo = new HashMap<>();
                        propertiesTwo.put(StringDecoder.decode(""), CallbackHolder.getChannel(BoostApplication.getInstance()));
                        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), propertiesTwo);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                        try {
                            JSONObject object = new JSONObject();
                            object.put(StringDecoder.decode(""), CallbackHolder.getChannel(BoostApplication.getInstance()));
                            getInstance(BoostApplication.getInstance()).putJson(StringDecoder.decode(""), object);
                        } catch (JSONException e) {
                        }
                    }
                    Logger.log(TAG, StringDecoder.decode("") + AppPrefs.getLastTimestamp());

                    // The running total is reported as a decimal string under USAGE_MINUTES_KEY,
                    // then the report time moves to now, so the next report comes at least 30
                    // minutes later.
                    getInstance(BoostApplication.getInstance()).putString(USAGE_MINUTES_KEY, "" + AppPrefs.getLastTimestamp());

                    Logger.log(TAG, StringDecoder.decode("") + AppPrefs.getLastTimestamp());
                    AppPrefs.setLastScanTime(currentTime);
                }
            }
            // Set on every same-day tick, even when the gap was too long to count, so the next gap
            // is measured from this tick.
            AppPrefs.setLastCleanTime(currentTime);
        } else {
            // New day: the minute count restarts at 0 and both times start from now.
            AppPrefs.setLastTimestamp(0);
            AppPrefs.setLastScanTime(currentTime);
            AppPrefs.setLastCleanTime(currentTime);
        }

        // Each call queues one more delayed message, so calling this directly in addition to
        // reportActive adds a second five-minute chain.
        handler.sendEmptyMessageDelayed(0, FIVE_MINUTES_MS);
    }

    /** 同 getInstance */
    public static UsageReporter get(Context context) {
        return getInstance(context);
    }

    /** 上报一个事件名 */
    public static void report(String name) {
        reportEvent(name);
    }

    /** 上报一个事件名及其来源 */
    public static void reportWithSource(String name, String source) {
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_NAME, name);
            // The literal key source sits beside the decoded name key, under the same EVENT_COMMON
            // id that reportEvent uses.
            object.put("source", source);
        } catch (JSONException e) {
        }
        getInstance(BoostApplication.getInstance()).putJson(EVENT_COMMON, object);
    }

    /** 推广条目展示（同 reportResult） */
    public static void report(String id, AppListResponse.AppEntry entry) {
        reportResult(id, entry);
    }

    /** 上报积攒的访问数与安装数 */
    public static void reportCounts(int visits, int installs, boolean pending) {
        JSONObject object = new JSONObject();
        try {
            object.put("visits", visits);
            object.put("installs", installs);
            object.put("pending", pending);
        } catch (JSONException e) {
        }
        // Sent under the literal event id counts; pending is stored as a JSON boolean.
        getInstance(BoostApplication.getInstance()).putJson("counts", object);
    }

    /** 上报一个键值 */
    public void report(String key, String value) {
        // With two String arguments this instance overload is chosen, so it sends a key-value pair
        // and not a name with a source.
        putString(key, value);
    }

    /** 上报一个事件 */
    public void reportEvent(String eventId, JSONObject data) {
        putJson(eventId, data);
    }

    /**
     * Held in memory only, so after a process restart the first reportActive and reportRetention
     * of the day report again.
     */
    private String lastActiveDay;
    private String lastRetentionDay;
    private boolean periodicStarted;

    /** 当天第一次活跃时上报，并开始累计使用时长 */
    public void reportActive() {
        // Days are compared as yyyyMMdd strings in the device's default time zone; a null
        // lastActiveDay never equals today.
        String today = dayOf(System.currentTimeMillis());
        if (!today.equals(lastActiveDay)) {
            lastActiveDay = today;
            JSONObject object = new JSONObject();
            try {
                object.put("day", today);
            } catch (JSONException e) {
            }
            putJson("active", object);
        }
        // Starts the five-minute chain once per instance; later calls only check the day.
        if (!periodicStarted) {
            periodicStarted = true;
            // Goes through the Handler rather than calling runPeriodicCheck, so even the first
            // check runs on the Handler's thread.
            handler.sendEmptyMessage(0);
        }
    }

    /** 每天上报一次安装后的天数 */
    public void reportRetention() {
        long now = System.currentTimeMillis();
        String today = dayOf(now);
        if (today.equals(lastRetentionDay)) {
            return;
        }
        lastRetentionDay = today;
        // Falls back to now when the package lookup fails, which reports 0 days.
        long installTime = now;
        try {
            installTime = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
        }
        JSONObject object = new JSONObject();
        try {
            // 24 × 60 × 60,000 = 86,400,000 ms per day, truncated, so an install 36 hours ago
            // gives 1.
            object.put("days", (now - installTime) / (24 * 60 * ONE_MINUTE_MS));
        } catch (JSONException e) {
        }
        putJson("retention", object);
    }

    private static String dayOf(long time) {
        // Locale.US keeps the digits ASCII, and a fresh formatter per call means no formatter
        // state is shared between threads.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date(time));
    }

    public void putString(String key, String value) {
        // Each key-value report may also trigger the two-hourly refresh.
        CallbackHolder.reportValue(appContext, key, value);
        refreshIfExpired();
    }

    public void putJson(String eventId, JSONObject data) {
        // The shared sink for all JSON events; the refresh check follows each send.
        CallbackHolder.reportJson(appContext, eventId, data);
        refreshIfExpired();
    }

    public void flush() {
        // Hands off to CallbackHolder.flush with no refresh check.
        CallbackHolder.flush(appContext);
    }

}
