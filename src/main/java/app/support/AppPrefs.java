package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.utils.AppTaskUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用配置管理类
 * 统一管理所有SharedPreferences的读写操作
 */
public class AppPrefs {
    private static AppPrefs instance;
    private static Context appContext;
    private final SharedPreferences prefs;

    private static final String KEY_UNUSED_J = StringDecoder.decode("");
    private static final String KEY_STRING_M = StringDecoder.decode("");
    private static final String KEY_CLEAN_DONE_FLAG = StringDecoder.decode("");
    private static final String KEY_SHORTCUT_ADDED = StringDecoder.decode("");
    private static final String KEY_NOTIFICATION_ENABLED = StringDecoder.decode("");
    private static final String KEY_PERMISSION_GRANTED = StringDecoder.decode("");
    private static final String KEY_RATED = StringDecoder.decode("");
    private static final String KEY_WIDGET_SHOWN = StringDecoder.decode("");
    private static final String KEY_BATTERY_TIP_SHOWN = StringDecoder.decode("");
    private static final String KEY_CLEAN_DONE = StringDecoder.decode("");
    private static final String KEY_GUIDE_SHOWN = StringDecoder.decode("");
    private static final String KEY_AUTO_CLEAN_ENABLED = StringDecoder.decode("");
    private static final String KEY_CLICK_COUNT = StringDecoder.decode("");
    private static final String KEY_LAUNCH_COUNT = StringDecoder.decode("");
    private static final String KEY_FIRST_RUN = StringDecoder.decode("");
    private static final String KEY_START_COUNT = StringDecoder.decode("");
    private static final String KEY_BOOT_TIME = StringDecoder.decode("");
    private static final String KEY_INT_C = StringDecoder.decode("");
    private static final String KEY_INT_D = StringDecoder.decode("");
    private static final String KEY_UNUSED_E = StringDecoder.decode("");
    private static final String KEY_FLAG_F = StringDecoder.decode("");
    private static final String KEY_LONG_G = StringDecoder.decode("");
    private static final String KEY_LONG_H = StringDecoder.decode("");
    private static final String KEY_FLAG_I = StringDecoder.decode("");
    private static final String KEY_LONG_J = StringDecoder.decode("");
    private static final String KEY_LONG_K = StringDecoder.decode("");
    private static final String KEY_INT_L = StringDecoder.decode("");
    private static final String KEY_LONG_M = StringDecoder.decode("");
    private static final String KEY_FLAG_N = StringDecoder.decode("");
    private static final String KEY_LONG_O = StringDecoder.decode("");
    private static final String KEY_FLAG_P = StringDecoder.decode("");
    private static final String KEY_INT_Q = StringDecoder.decode("");
    private static final String KEY_LONG_R = StringDecoder.decode("");
    private static final String KEY_LONG_S = StringDecoder.decode("");
    private static final String KEY_INT_T = StringDecoder.decode("");
    private static final String KEY_LONG_U = StringDecoder.decode("");
    private static final String KEY_FLAG_V = StringDecoder.decode("");
    private static final String KEY_LONG_W = StringDecoder.decode("");
    private static final String KEY_LONG_X = StringDecoder.decode("");
    private static final String KEY_LAST_CHECK_TIME = StringDecoder.decode("");
    private static final String KEY_FLAG_Z = StringDecoder.decode("");
    private static final String KEY_INT_A0 = StringDecoder.decode("");
    private static final String KEY_LONG_B0 = StringDecoder.decode("");
    private static final String KEY_LONG_C0 = StringDecoder.decode("");
    private static final String KEY_RECORD_TIME = StringDecoder.decode("");
    private static final String KEY_INT_E0 = StringDecoder.decode("");
    private static final String KEY_FLAG_F0 = StringDecoder.decode("");
    private static final String KEY_INT_G0 = StringDecoder.decode("");
    private static final String KEY_FLAG_H0 = StringDecoder.decode("");
    private static final String KEY_FLAG_I0 = StringDecoder.decode("");
    private static final String KEY_INT_J0 = StringDecoder.decode("");
    public static final String KEY_FLAG_K0 = StringDecoder.decode("");
    public static final String KEY_LONG_L0 = StringDecoder.decode("");
    public static final String KEY_FLAG_M0 = StringDecoder.decode("");
    public static final String KEY_FLAG_N0 = StringDecoder.decode("");
    public static final String KEY_FLAG_O0 = StringDecoder.decode("");
    public static final String KEY_FLAG_P0 = StringDecoder.decode("");
    public static final String KEY_INT_Q0 = StringDecoder.decode("");
    public static final String KEY_FLAG_R0 = StringDecoder.decode("");
    public static final String KEY_INT_S0 = StringDecoder.decode("");
    private static final String KEY_LONG_T0 = StringDecoder.decode("");
    private static final String KEY_FLAG_U0 = StringDecoder.decode("");

    private static String lastAccessTimeKey = StringDecoder.decode("");
    private static String lastScanTimeKey = StringDecoder.decode("");
    private static String lastCleanTimeKey = StringDecoder.decode("");
    private static String scanIntervalKey = StringDecoder.decode("");
    private static String lastBoostTimeKey = StringDecoder.decode("");
    private static String lastTimestampKey = StringDecoder.decode("");

    private final String keyIntB = StringDecoder.decode("");
    private final String keyIntC = StringDecoder.decode("");
    private final String keyFlagD = StringDecoder.decode("");
    private final String keyFlagE = StringDecoder.decode("");
    private final String keyFlagF2 = StringDecoder.decode("");
    private final String keyFlagG = StringDecoder.decode("");
    private final String keyFlagH = StringDecoder.decode("");
    private final String keyFlagI = StringDecoder.decode("");

    /**
     * 构造函数
     */
    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * 初始化
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
            appContext = context;
        }
    }

    /**
     * 获取单例实例，未初始化时抛出异常
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AppPrefs.class.getSimpleName() + StringDecoder.decode(""));
        }
        return instance;
    }

    public boolean isSomethingEnabled() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong(KEY_LONG_M, time).apply();
    }

    public long getLastCheckTime() {
        return prefs.getLong(KEY_LAST_CHECK_TIME, 0L);
    }

    public void setLongValueR(long value) {
        prefs.edit().putLong(KEY_LONG_R, value).apply();
    }

    public int getIntValueA() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public long getLongValueA() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagA(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_R0, value).apply();
    }

    public void setLongValueO(long value) {
        prefs.edit().putLong(KEY_LONG_O, value).apply();
    }

    public long getLongValueB() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public boolean isFlagI0() {
        return prefs.getBoolean(KEY_FLAG_I0, false);
    }

    public void setIntValueS(int value) {
        prefs.edit().putInt(KEY_INT_S0, value).apply();
    }

    public void setLongValueK(long value) {
        prefs.edit().putLong(KEY_LONG_K, value).apply();
    }

    public float getFloatValue() {
        return prefs.getFloat(StringDecoder.decode(""), 0.0f);
    }

    public long getLongValueE0() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setIntValueQ0(int value) {
        prefs.edit().putInt(KEY_INT_Q0, value).apply();
    }

    public void setLongValueJ(long value) {
        prefs.edit().putLong(KEY_LONG_J, value).apply();
    }

    public boolean isFlagEnabledByDefault() {
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }

    public long getLongValueG() {
        return prefs.getLong(KEY_LONG_G, 0L);
    }

    public void recordCurrentTime() {
        prefs.edit().putLong(KEY_RECORD_TIME, System.currentTimeMillis()).apply();
    }

    public void setIntValueQ(int value) {
        prefs.edit().putInt(KEY_INT_Q, value).apply();
    }

    public long getLongValueY() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagP0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_P0, value).apply();
    }

    public int getIntValueH() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public int getIntValueD() {
        return prefs.getInt(KEY_INT_D, 0);
    }

    public void setFlagG(boolean value) {
        prefs.edit().putBoolean(keyFlagG, value).apply();
    }

    public int getIntValueI() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public String getStringValueM() {
        return prefs.getString(KEY_STRING_M, null);
    }

    public void setIntValueL(int value) {
        prefs.edit().putInt(KEY_INT_L, value).apply();
    }

    public String getStringValue() {
        return prefs.getString(StringDecoder.decode(""), null);
    }

    public long getLongValueH() {
        return prefs.getLong(KEY_LONG_H, 0L);
    }

    public void setIntValueA0(int value) {
        prefs.edit().putInt(KEY_INT_A0, value).apply();
    }

    public void setLongValueS(long value) {
        prefs.edit().putLong(KEY_LONG_S, value).apply();
    }

    public boolean isFlagK() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public void setStringSetValue(Set<String> set) {
        prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
    }

    public long getLongValueX() {
        return prefs.getLong(KEY_LONG_X, 0L);
    }

    public void setFlagF(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_F, value).apply();
    }

    public float getFloatValueB() {
        return prefs.getFloat(StringDecoder.decode(""), 0.0f);
    }

    public int getIntValueM() {
        return prefs.getInt(StringDecoder.decode(""), -1);
    }

    public void setIntValueM1(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public void setIntValueM2(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueC() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public int getIntValueCount() {
        return prefs.getInt(keyIntC, 0);
    }

    public void setLongValueN(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setFlagN2(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueL0() {
        return prefs.getLong(KEY_LONG_L0, 0L);
    }

    public int getIntValueB() {
        return prefs.getInt(keyIntB, 3);
    }

    public void setFloatValue(float value) {
        prefs.edit().putFloat(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueY(long value) {
        prefs.edit().putLong(KEY_LAST_CHECK_TIME, value).apply();
    }

    public int getIntValueT() {
        return prefs.getInt(KEY_INT_T, 0);
    }

    public Set<String> getStringSetValue() {
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public void setFlagP1(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueP2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueD() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void markFlagU0() {
        prefs.edit().putBoolean(KEY_FLAG_U0, true).apply();
    }

    public void setLongValueQ1(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setFlagK0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_K0, value).apply();
    }

    public Set<String> getStringSetValueR() {
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public boolean isFlagN0() {
        return prefs.getBoolean(KEY_FLAG_N0, false);
    }

    public void setIntValueR1(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public void setFlagI(boolean value) {
        prefs.edit().putBoolean(keyFlagI, value).apply();
    }

    public int getIntValueG0() {
        return prefs.getInt(KEY_INT_G0, 0);
    }

    public boolean isFlagF0() {
        return prefs.getBoolean(KEY_FLAG_F0, false);
    }

    public void setIntValueS1(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public void setFlagH(boolean value) {
        prefs.edit().putBoolean(keyFlagH, value).apply();
    }

    public int getIntValueJ0() {
        return prefs.getInt(KEY_INT_J0, 0);
    }

    public void setStringValueS(String value) {
        prefs.edit().putString(StringDecoder.decode(""), value).apply();
    }

    public void setFlagI0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_I0, value).apply();
    }

    public boolean isEnabledH0() {
        return prefs.getBoolean(KEY_FLAG_H0, true);
    }

    public boolean isFlagF2() {
        return prefs.getBoolean(keyFlagF2, false);
    }

    public void setFlagU1(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueU2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueE0() {
        return prefs.getInt(KEY_INT_E0, 0);
    }

    /**
     * 读取标记后将其重置为 false
     */
    public boolean consumeFlagE() {
        boolean current = prefs.getBoolean(keyFlagE, true);
        prefs.edit().putBoolean(keyFlagE, false).apply();
        return current;
    }

    public void setLongValueX(long value) {
        prefs.edit().putLong(KEY_LONG_X, value).apply();
    }

    public void setLongValueG(long value) {
        prefs.edit().putLong(KEY_LONG_G, value).apply();
    }

    public int getIntValueC() {
        return prefs.getInt(KEY_INT_C, 0);
    }

    public boolean isFlagO0() {
        return prefs.getBoolean(KEY_FLAG_O0, false);
    }

    public void setFloatValueW(float value) {
        prefs.edit().putFloat(StringDecoder.decode(""), value).apply();
    }

    public void setIntValueD(int value) {
        prefs.edit().putInt(KEY_INT_D, value).apply();
    }

    public long getLongValueC0() {
        return prefs.getLong(KEY_LONG_C0, -1L);
    }

    public boolean isFlagP0() {
        return prefs.getBoolean(KEY_FLAG_P0, false);
    }

    public void setLongValueX1(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setFlagN0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_N0, value).apply();
    }

    public boolean isFlagG() {
        return prefs.getBoolean(keyFlagG, false);
    }

    public void setLongValueL0(long value) {
        prefs.edit().putLong(KEY_LONG_L0, value).apply();
    }

    public void setFlagF0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_F0, value).apply();
    }

    public boolean isFlagZ() {
        return prefs.getBoolean(KEY_FLAG_Z, false);
    }

    public boolean isFlagF() {
        return prefs.getBoolean(KEY_FLAG_F, true);
    }

    public void setIntValueT(int value) {
        prefs.edit().putInt(KEY_INT_T, value).apply();
    }

    public void setLongValueH(long value) {
        prefs.edit().putLong(KEY_LONG_H, value).apply();
    }

    public boolean isFlagI() {
        return prefs.getBoolean(KEY_FLAG_I, false);
    }

    public boolean isFlagDefaultA() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public void setLongValueA2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public boolean isFlagM0() {
        return prefs.getBoolean(KEY_FLAG_M0, false);
    }

    public boolean isFlagK0() {
        return prefs.getBoolean(KEY_FLAG_K0, true);
    }

    public void setStringSetValueB(Set<String> set) {
        prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
    }

    public boolean isFlagN() {
        return prefs.getBoolean(KEY_FLAG_N, true);
    }

    public boolean isFlagI2() {
        return prefs.getBoolean(keyFlagI, false);
    }

    public void setIntValueG0(int value) {
        prefs.edit().putInt(KEY_INT_G0, value).apply();
    }

    public void setIntValueC3(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public boolean isFlagDefault() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public boolean isFlagH() {
        return prefs.getBoolean(keyFlagH, false);
    }

    public void setIntValueJ0(int value) {
        prefs.edit().putInt(KEY_INT_J0, value).apply();
    }

    public void setStringSetValueD(Set<String> set) {
        prefs.edit().putStringSet(StringDecoder.decode(""), set).apply();
    }

    public boolean isFlagV() {
        return prefs.getBoolean(KEY_FLAG_V, false);
    }

    public boolean isFlagD() {
        return prefs.getBoolean(keyFlagD, false);
    }

    public void setFlagH0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_H0, value).apply();
    }

    public void markFlagSet() {
        prefs.edit().putBoolean(StringDecoder.decode(""), true).apply();
    }

    public boolean isFlagP() {
        return prefs.getBoolean(KEY_FLAG_P, false);
    }

    public boolean isFlagU0() {
        return prefs.getBoolean(KEY_FLAG_U0, false);
    }

    public void incrementIntValueE0() {
        int current = getIntValueE0();
        prefs.edit().putInt(KEY_INT_E0, current + 1).apply();
    }

    public long getLongValueDefault() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }

    public void setIntValueC2(int value) {
        prefs.edit().putInt(KEY_INT_C, value).apply();
    }

    public int getIntValueDefault() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public void markFlagD() {
        prefs.edit().putBoolean(keyFlagD, true).apply();
    }

    /**
     * 仅在尚未记录时写入当前时间
     */
    public void setCreateTimeIfAbsent() {
        if (getLongValueC0() == -1L) {
            prefs.edit().putLong(KEY_LONG_C0, System.currentTimeMillis()).apply();
        }
    }

    public long getLongValueDefault2() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setLongValueT0(long value) {
        prefs.edit().putLong(KEY_LONG_T0, value).apply();
    }

    public void setFlagZ(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_Z, value).apply();
    }

    public long getLongValueDefault3() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setStringValueM(String value) {
        prefs.edit().putString(KEY_STRING_M, value).apply();
    }

    public void setFlagI2(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_I, value).apply();
    }

    public long getLongValueU() {
        return prefs.getLong(KEY_LONG_U, 0L);
    }

    public void setIntValueC(int value) {
        prefs.edit().putInt(keyIntC, value).apply();
    }

    public void setFlagM0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_M0, value).apply();
    }

    public long getLongValueB0() {
        return prefs.getLong(KEY_LONG_B0, 0L);
    }

    public void setIntValueB(int value) {
        prefs.edit().putInt(keyIntB, value).apply();
    }

    public void setFlagN(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_N, value).apply();
    }

    public long getLongValueW() {
        return prefs.getLong(KEY_LONG_W, 0L);
    }

    public long getLongValueDefault4() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagDefault(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueDefault5() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public long getLongValueDefault6() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagDefault2(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueDefault7() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setFlagV(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_V, value).apply();
    }

    public long getLongValueV0() {
        return prefs.getLong(lastAccessTimeKey, 0L);
    }

    public long getLongValueM() {
        return prefs.getLong(KEY_LONG_M, 0L);
    }

    public void setFlagP(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_P, value).apply();
    }

    public long getLongValueR() {
        return prefs.getLong(KEY_LONG_R, 0L);
    }

    public void setFlagO0(boolean value) {
        prefs.edit().putBoolean(KEY_FLAG_O0, value).apply();
    }

    public long getLongValueO() {
        return prefs.getLong(KEY_LONG_O, 0L);
    }

    public void setLongValueDefault(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public boolean isFlagR0() {
        return prefs.getBoolean(KEY_FLAG_R0, false);
    }

    public long getLongValueK() {
        return prefs.getLong(KEY_LONG_K, 0L);
    }

    public void setIntValueDefault(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueS0() {
        return prefs.getInt(KEY_INT_S0, 0);
    }

    public long getLongValueJ() {
        return prefs.getLong(KEY_LONG_J, 0L);
    }

    public void setLongValueDefault2(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueR() {
        return prefs.getInt(KEY_INT_Q0, 0);
    }

    public int getIntValueQ() {
        return prefs.getInt(KEY_INT_Q, 5);
    }

    public void setLongValueDefault3(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public long getLongValueD1() {
        return prefs.getLong(KEY_RECORD_TIME, -1L);
    }

    public void setLongValueW(long value) {
        prefs.edit().putLong(KEY_LONG_W, value).apply();
    }

    public void setLongValueU(long value) {
        prefs.edit().putLong(KEY_LONG_U, value).apply();
    }

    public long getLongValueT0() {
        return prefs.getLong(KEY_LONG_T0, 0L);
    }

    public void setFlagF2(boolean value) {
        prefs.edit().putBoolean(keyFlagF2, value).apply();
    }

    public void setLongValueB0(long value) {
        prefs.edit().putLong(KEY_LONG_B0, value).apply();
    }

    public long getLongValueS() {
        return prefs.getLong(KEY_LONG_S, 0L);
    }

    public void setLongValueDefault4(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setLongValueDefault5(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueL() {
        return prefs.getInt(KEY_INT_L, 0);
    }

    /**
     * 首次读取时用默认列表和应用列表初始化该集合
     */
    public Set<String> getStringSetValueY() {
        if (!prefs.contains(StringDecoder.decode(""))) {
            Set<String> defaultSet = new HashSet<>(TaskListHelper.getDefaultList());
            defaultSet.addAll(TaskListHelper.getPackageNames(AppTaskUtils.getInstance(appContext).getAllowedApps(appContext, true)));
            prefs.edit().putStringSet(StringDecoder.decode(""), defaultSet).apply();
        }
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public void setLongValueDefault6(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public int getIntValueA0() {
        return prefs.getInt(KEY_INT_A0, 0);
    }

    public int getIntValueDefault2() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public void saveLastAccessTime() {
        prefs.edit().putLong(lastAccessTimeKey, System.currentTimeMillis()).apply();
    }

    public void setLongValueDefault7(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    // ==================== 静态工具方法 ====================

    public static void incrementClickCount() {
        AppPrefs prefs = AppPrefs.getInstance();
        int count = prefs.getClickCount() + 1;
        prefs.prefs.edit().putInt(KEY_CLICK_COUNT, count).apply();
    }

    public static int getClickCount() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getInt(KEY_CLICK_COUNT, 0);
    }

    public static boolean isFirstRun() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_FIRST_RUN, false);
    }

    public static void setFirstRun(boolean value) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_FIRST_RUN, value).apply();
    }

    public static void incrementLaunchCount() {
        AppPrefs prefs = AppPrefs.getInstance();
        int count = prefs.getLaunchCount() + 1;
        prefs.prefs.edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }

    public static int getLaunchCount() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void markShortcutAdded() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_SHORTCUT_ADDED, true).apply();
    }

    public static boolean isShortcutAdded() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_SHORTCUT_ADDED, false);
    }

    public static void markNotificationEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_NOTIFICATION_ENABLED, true).apply();
    }

    public static boolean isNotificationEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_NOTIFICATION_ENABLED, false);
    }

    public static long getTimeForSlot(int slot) {
        AppPrefs prefs = AppPrefs.getInstance();
        String key = StringDecoder.decode("") + slot;
        return prefs.prefs.getLong(key, System.currentTimeMillis());
    }

    public static void setTimeForSlot(int slot, long time) {
        AppPrefs prefs = AppPrefs.getInstance();
        String key = StringDecoder.decode("") + slot;
        prefs.prefs.edit().putLong(key, time).apply();
    }

    public static void markPermissionGranted() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_PERMISSION_GRANTED, true).apply();
    }

    public static boolean isPermissionGranted() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_PERMISSION_GRANTED, false);
    }

    public static void markRated() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_RATED, true).apply();
    }

    public static boolean isRated() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_RATED, false);
    }

    public static void markWidgetShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_WIDGET_SHOWN, true).apply();
    }

    public static boolean isWidgetShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_WIDGET_SHOWN, false);
    }

    public static void markBatteryTipShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_BATTERY_TIP_SHOWN, true).apply();
    }

    public static boolean isBatteryTipShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_BATTERY_TIP_SHOWN, false);
    }

    public static void markCleanDone2() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_CLEAN_DONE, true).apply();
    }

    public static boolean isCleanDone() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_CLEAN_DONE, false);
    }

    public static void markGuideShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    public static boolean isGuideShown() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void markAutoCleanEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_AUTO_CLEAN_ENABLED, true).apply();
    }

    public static boolean isAutoCleanEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_AUTO_CLEAN_ENABLED, false);
    }

    public static void markCleanDone() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.prefs.edit().putBoolean(KEY_CLEAN_DONE_FLAG, true).apply();
    }

    public static boolean isCleanDoneFlag() {
        AppPrefs prefs = AppPrefs.getInstance();
        return prefs.prefs.getBoolean(KEY_CLEAN_DONE_FLAG, false);
    }

    public static void setLastBoostTime(long time) {
        AppPrefs.getInstance().prefs.edit().putLong(lastCleanTimeKey, time).apply();
    }

    public static long getLastBoostTime() {
        return AppPrefs.getInstance().prefs.getLong(lastBoostTimeKey, 0L);
    }

    public static void setLastCleanTime(long time) {
        AppPrefs.getInstance().prefs.edit().putLong(lastScanTimeKey, time).apply();
    }

    public static long getLastCleanTime() {
        return AppPrefs.getInstance().prefs.getLong(lastCleanTimeKey, 0L);
    }

    public static void setLastNotifyTime(long time) {
        AppPrefs.getInstance().prefs.edit().putLong(lastBoostTimeKey, time).apply();
    }

    public static long getLastScanTime() {
        return AppPrefs.getInstance().prefs.getLong(lastScanTimeKey, 0L);
    }

    public static void setScanInterval(int interval) {
        AppPrefs.getInstance().prefs.edit().putInt(scanIntervalKey, interval).apply();
    }

    public static int getScanIntervalMs() {
        return AppPrefs.getInstance().prefs.getInt(scanIntervalKey, 120000);
    }

    public static void setBootTime(Long time) {
        AppPrefs.getInstance().prefs.edit().putLong(KEY_BOOT_TIME, time).apply();
    }

    public static Long getBootTime() {
        return AppPrefs.getInstance().prefs.getLong(KEY_BOOT_TIME, 0L);
    }

    public static void setStartCount(int count) {
        AppPrefs.getInstance().prefs.edit().putInt(KEY_START_COUNT, count).apply();
    }

    public static int getStartCount() {
        return AppPrefs.getInstance().prefs.getInt(KEY_START_COUNT, -1);
    }

    public static void setLastTimestamp(long timestamp) {
        AppPrefs.getInstance().prefs.edit().putLong(lastTimestampKey, timestamp).apply();
    }

    public static long getLastTimestamp() {
        return AppPrefs.getInstance().prefs.getLong(lastTimestampKey, 0L);
    }
}
