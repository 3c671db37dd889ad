/*
 * Holds process-wide static ad rule configuration: a RiskRule per AdConfig.RiskLevel, a mode and a
 * threshold mirrored to AppPrefs, a RiskState and a RemoteStrings holder. initRules fills the map
 * with local defaults and registers many of the same rule objects with AdPageHelper under their
 * own keys. It then pushes a JSON snapshot built from one rule to AppRegistry and finally reloads
 * mode and threshold from AppPrefs. initRules must run before getMode and getThreshold reflect
 * stored values and before getRule can find the default entries, and putRule replaces entries
 * afterwards. getRule may first expire the stored configuration and restore it from cache,
 * depending on AppPrefs and the device token.
 */
package app.support;

import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按风险等级管理各类广告规则配置。
 */
public class RiskConfig {

    public static final int MODE_A = 4;

    public static final int MODE_B = 2;

    /** 当前模式，会持久化到本地 */
    private static int mode;

    /** 各风险等级对应的规则 */
    private static RiskRuleMap rules = new RiskRuleMap();

    /** 阈值，会持久化到本地 */
    private static int threshold = 3;

    /** 风控状态信息 */
    private static RiskState state = new RiskState();

    /** 字符串参数项 */
    private static RemoteStrings settings = new RemoteStrings();

    /** 获取当前模式 */
    public static int getMode() {
        // Zero until initRules restores it from AppPrefs or setMode sets it.
        return mode;
    }

    /** 获取字符串参数对象 */
    public static RemoteStrings getSettings() {
        // Returns the single shared instance, so callers change the global settings directly
        // through it.
        return settings;
    }

    /** 根据 RiskLevel 获取对应的风控规则 */
    public static RiskRule getRule(AdConfig.RiskLevel riskLevel) {
        // When refresh is locked, the whole expiry check is skipped and the lookup below runs at
        // once.
        if (!AppPrefs.getInstance().isRefreshLocked()) {
            // 设备令牌为空且距上次记录已满 12 小时时，重置并恢复缓存配置
            if (TextUtils.isEmpty(PrefsStore.getDeviceToken()) && !AppPrefs.getInstance().isRefreshExempt()) {
                long lastTime = AppPrefs.getInstance().getConfigPeriodStart();
                long currentTime = System.currentTimeMillis();
                // Integer division truncates, so 11 hours 59 minutes gives 11 and no reset, while
                // exactly 12 hours gives 12 and triggers it.
                long hours = (currentTime - lastTime) / (1000 * 60 * 60);
                // A stored value of 0 means no period start has been recorded, so nothing is
                // reset; if the clock is earlier than lastTime, hours is negative and nothing is
                // reset either.
                if (lastTime != 0 && hours >= 12) {
                    // The expiry is recorded before the cached configuration is restored, and both
                    // run on the caller's thread before the lookup, so the map is read only after
                    // the restore has run.
                    AppPrefs.getInstance().onConfigExpired();
                    RiskConfigParser.restoreCachedConfig();
                }
            }
        }
        return rules.get(riskLevel);
    }

    /** 按风险等级名称取规则（AdManager 的广告位表给的是名称）；名称未知或为 null 时返回 null */
    public static RiskRule getRule(String riskName) {
        return getRule(AdConfig.levelOf(riskName));
    }

    /** 壁纸引导最多提示的次数 */
    private static int wallpaperPromptLimit = 1;

    public static int getWallpaperPromptLimit() {
        return wallpaperPromptLimit;
    }

    /**
     * Unlike mode and threshold, this limit is kept only in memory and returns to 1 when the
     * process restarts.
     */
    public static void setWallpaperPromptLimit(int limit) {
        wallpaperPromptLimit = limit;
    }

    /** 获取阈值 */
    public static int getThreshold() {
        // 3 until initRules restores the stored value or setThreshold sets one.
        return threshold;
    }

    /** 获取风控状态 */
    public static RiskState getState() {
        // The shared instance is created when the class initializes, and its pages list is already
        // filled at that point.
        return state;
    }

    /** 用十组字符串对填充列表 */
    public static void fillPairs(List<StringPair> pairs) {
        // The loop below reads trues[i] for every index of tags, so the two arrays must keep the
        // same length; each holds ten entries.
        String[] tags = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        String[] trues = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };

        pairs.clear(); // 清空原数据
        for (int i = 0; i < tags.length; i++) {
            pairs.add(new StringPair(tags[i], trues[i])); // 把每个标签和对应值加入列表
        }
    }

    /** 设置模式并保存到本地 */
    public static void setMode(int mode) {
        // The in-memory value is set first and then persisted; initRules reads the persisted value
        // back on the next start.
        RiskConfig.mode = mode;
        AppPrefs.getInstance().setRiskMode(mode);
    }

    /** 更新指定风险等级的规则 */
    public static void putRule(AdConfig.RiskLevel riskLevel, RiskRule rule) {
        // Replaces any rule already stored for this level, including the defaults from initRules.
        // The level name is logged after the put, so a null level throws NullPointerException only
        // after the map has been written.
        rules.put(riskLevel, rule);
        Logger.i(StringDecoder.decode(""),StringDecoder.decode(""),"" + riskLevel.name());
    }

    /** 设置阈值并持久化到本地 */
    public static void setThreshold(int threshold) {
        RiskConfig.threshold = threshold;
        // Persisted the same way as mode, so initRules restores it on the next start.
        AppPrefs.getInstance().setRiskThreshold(threshold);
    }

    /**
     * 初始化各风险等级的默认规则，并从本地还原模式与阈值。
     */
    public static void initRules() {
        // The lambda is evaluated on every call, not once, so each rule built with it follows the
        // current ad-free state; it yields true while refreshAdFreeState returns false.
        ValueSupplier<Boolean> truePredicate = () -> !BoostApplication.refreshAdFreeState();
        // Logging invokes the supplier once right away, so refreshAdFreeState runs during
        // initRules.
        Logger.log(RiskConfigParser.TAG, StringDecoder.decode("") + truePredicate.call());

        // The one-argument constructor stores its supplier as the load condition used by canLoad;
        // isEnabled keeps BoolConfig.DEFAULT unless setEnabledCondition is called, as for
        // MEDIUM_RISK below.
        RiskRule riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.NO_RISK, riskRule);

        RiskRule noRiskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.LOW_RISK, noRiskRule);
        // For MEDIUM_RISK the roles are swapped: canLoad returns false unless the load condition
        // is replaced later, while isEnabled follows truePredicate; delayMinutes drops from the
        // default 30 to 0.
        riskRule = new RiskRule(() -> Boolean.FALSE);
        riskRule.setEnabledCondition(truePredicate);
        riskRule.delayMinutes = 0;
        riskRule.setDisplayCount(1);
        rules.put(AdConfig.RiskLevel.MEDIUM_RISK, riskRule);

        // HIGH_RISK overrides the defaults: perDay 3 instead of 2, frequency 6 instead of 2,
        // cooldownSeconds 45 instead of 30, delayMinutes 10 instead of 30, and repeatCount 2
        // instead of 1.
        riskRule = new RiskRule(truePredicate);
        riskRule.perDay = 3;
        riskRule.frequency = 6;
        riskRule.cooldownSeconds = 45;
        riskRule.delayMinutes = 10;
        riskRule.repeatCount = 2;
        rules.put(AdConfig.RiskLevel.HIGH_RISK, riskRule);

        // The same HIGH_RISK instance is passed to AdPageHelper under two keys and stored in the
        // map, so one object backs all three entries.
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);
        // FIVE_RISK loads according to BoolConfig.GENERAL instead of the ad-free state.
        rules.put(AdConfig.RiskLevel.FIVE_RISK, new RiskRule(BoolConfig.GENERAL));

        // The two-argument constructor sets maxCount to 5 instead of the default 20.
        riskRule = new RiskRule(truePredicate, 5);
        rules.put(AdConfig.RiskLevel.SIX_RISK, riskRule);
        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.SEVEN_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);
        // 该规则的默认值稍后写入 JSON
        RiskRule sevenRiskRule = riskRule;
        rules.put(AdConfig.RiskLevel.EIGHT_RISK, new RiskRule(truePredicate));
        riskRule = new RiskRule(truePredicate);
        // Both suppliers, which start as BoolConfig.GENERAL, are replaced, so getAdSwitch for
        // VIDEO_RISK follows the ad-free state.
        riskRule.setRechargeCondition(truePredicate);
        riskRule.setConditionOverride(truePredicate);
        rules.put(AdConfig.RiskLevel.VIDEO_RISK, riskRule);

        // LOCK_SAVER_RISK zeroes batchA0 and thresholdB0 (defaults 10 and 50), removes the delay
        // and gates isEnabled on truePredicate.
        riskRule = new RiskRule(truePredicate);
        riskRule.setEnabledCondition(truePredicate);
        riskRule.delayMinutes = 0;
        riskRule.batchA0 = 0;
        riskRule.thresholdB0 = 0;
        rules.put(AdConfig.RiskLevel.LOCK_SAVER_RISK, riskRule);

        // flagC0 is set to its default of false; only textS0 takes a new value.
        riskRule = new RiskRule(truePredicate);
        riskRule.flagC0 = false;
        riskRule.textS0 = StringDecoder.decode("");
        rules.put(AdConfig.RiskLevel.SPLAH_RISK, riskRule);

        // 外层插页
        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.OUTER_INTERSTITIAL_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // RECHARGE_SCREEN_SAVER uses a 1-minute delay instead of 30 and gates isEnabled on
        // truePredicate.
        riskRule = new RiskRule(truePredicate);
        riskRule.setEnabledCondition(truePredicate);
        riskRule.delayMinutes = 1;
        rules.put(AdConfig.RiskLevel.RECHARGE_SCREEN_SAVER, riskRule);

        // This rule uses default values and is registered under two AdPageHelper keys.
        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.PACKAGE_ADD_FULL_SCREEN_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.PACKAGE_DEL_FULL_SCREEN_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.WIFI_FULL_SCREEN_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.LOW_BATTERY_FULL_SCREEN_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // One instance is shared by AB_FULL_SCREEN_RISK and three AdPageHelper keys.
        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.AB_FULL_SCREEN_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.UNLOCK_FULL_SCREEN_RISK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // AB_NATIVE matches HIGH_RISK's overrides except repeatCount, which stays at 1.
        riskRule = new RiskRule(truePredicate);
        riskRule.perDay = 3;
        riskRule.frequency = 6;
        riskRule.cooldownSeconds = 45;
        riskRule.delayMinutes = 10;
        rules.put(AdConfig.RiskLevel.AB_NATIVE, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // No cooldown between shows and a frequency of 10; perDay keeps the default 2.
        riskRule = new RiskRule(truePredicate);
        riskRule.cooldownSeconds = 0;
        riskRule.frequency = 10;
        riskRule.delayMinutes = 10;
        rules.put(AdConfig.RiskLevel.PACK_ADD_NATIVE, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // Same as PACK_ADD_NATIVE except perDay is raised to 3.
        riskRule = new RiskRule(truePredicate);
        riskRule.perDay = 3;
        riskRule.cooldownSeconds = 0;
        riskRule.frequency = 10;
        riskRule.delayMinutes = 10;
        rules.put(AdConfig.RiskLevel.PACK_DEL_NATIVE, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // setLoadCondition replaces the truePredicate passed to the constructor, so WIFI_NATIVE
        // both loads and is enabled according to BoolConfig.GENERAL.
        riskRule = new RiskRule(truePredicate);
        riskRule.cooldownSeconds = 10;
        riskRule.frequency = 10;
        riskRule.delayMinutes = 10;
        riskRule.setEnabledCondition(BoolConfig.GENERAL);
        riskRule.setLoadCondition(BoolConfig.GENERAL);
        rules.put(AdConfig.RiskLevel.WIFI_NATIVE, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // 低电量
        riskRule = new RiskRule(truePredicate);
        // frequency 99 and cooldown 0 make this the least restricted of the frequency-limited
        // rules set here; timeoutSeconds 30 equals the default.
        riskRule.frequency = 99;
        riskRule.cooldownSeconds = 0;
        riskRule.delayMinutes = 10;
        riskRule.timeoutSeconds = 30;
        rules.put(AdConfig.RiskLevel.LOW_BATTERY, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);
        RiskRule lowBatteryRule = riskRule;

        riskRule = new RiskRule(truePredicate);
        riskRule.frequency = 4;
        riskRule.cooldownSeconds = 45;
        riskRule.delayMinutes = 10;
        lowBatteryRule.repeatCount = 2;
        rules.put(AdConfig.RiskLevel.LOW_BATTERY_FAST, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // Same values as HIGH_RISK but a separate instance, so changing one rule does not affect
        // the other.
        riskRule = new RiskRule(truePredicate);
        riskRule.perDay = 3;
        riskRule.frequency = 6;
        riskRule.cooldownSeconds = 45;
        riskRule.delayMinutes = 10;
        riskRule.repeatCount = 2;
        rules.put(AdConfig.RiskLevel.MEMORY_TOO_MUCH, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // Like MEMORY_TOO_MUCH but with frequency 4 and the default perDay of 2.
        riskRule = new RiskRule(truePredicate);
        riskRule.frequency = 4;
        riskRule.cooldownSeconds = 45;
        riskRule.delayMinutes = 10;
        riskRule.repeatCount = 2;
        rules.put(AdConfig.RiskLevel.STORAGE_GROWTH_FAST, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // APP_EXIT allows frequency 2 with a 120-second cooldown and uses BoolConfig.GENERAL for
        // both conditions.
        riskRule = new RiskRule(truePredicate);
        riskRule.frequency = 2;
        riskRule.cooldownSeconds = 120;
        riskRule.delayMinutes = 10;
        riskRule.setEnabledCondition(BoolConfig.GENERAL);
        riskRule.setLoadCondition(BoolConfig.GENERAL);
        rules.put(AdConfig.RiskLevel.APP_EXIT, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        riskRule.frequency = 3;
        riskRule.cooldownSeconds = 30;
        riskRule.delayMinutes = 10;
        // delaySeconds 100 is set only for this rule; all others keep 0.
        riskRule.delaySeconds = 100;
        rules.put(AdConfig.RiskLevel.UNLOCK_BOOT_APP, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // The constant supplier makes canLoad return false for CONNECT_MOBILE_NETWORK unless the
        // load condition is replaced later.
        riskRule = new RiskRule(() -> Boolean.FALSE);
        riskRule.frequency = 2;
        riskRule.cooldownSeconds = 120;
        riskRule.delayMinutes = 10;
        rules.put(AdConfig.RiskLevel.CONNECT_MOBILE_NETWORK, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.IMAGE_RECOVERY, riskRule);

        riskRule = new RiskRule(truePredicate);
        riskRule.frequency = 10;
        riskRule.delayMinutes = 30;
        // minCount 5 instead of the default 3.
        riskRule.minCount = 5;
        rules.put(AdConfig.RiskLevel.LOCK_APP, riskRule);

        riskRule = new RiskRule(BoolConfig.GENERAL);
        // These three values equal the defaults; only the load condition differs from a plain
        // rule.
        riskRule.showOnResume = true;
        riskRule.showOnStart = true;
        riskRule.canSkip = false;
        rules.put(AdConfig.RiskLevel.WIFI_RESULT_LEVEL, riskRule);

        riskRule = new RiskRule(truePredicate);
        // HIGHPRICE_UNLOCK_CLEAN uses a 20-second cooldown; perDay 2 equals the default.
        riskRule.cooldownSeconds = 20;
        riskRule.frequency = 6;
        riskRule.perDay = 2;
        riskRule.delayMinutes = 10;
        riskRule.repeatCount = 2;
        rules.put(AdConfig.RiskLevel.HIGHPRICE_UNLOCK_CLEAN, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        riskRule.cooldownSeconds = 15;
        riskRule.frequency = 6;
        riskRule.perDay = 2;
        // No start delay for EMPTY_SCENE, with a 15-second cooldown.
        riskRule.delayMinutes = 0;
        rules.put(AdConfig.RiskLevel.EMPTY_SCENE, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.PAGE_RETRY_START_RISK, riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.EXIT_APP_DIALOG, riskRule);
        riskRule = new RiskRule(BoolConfig.GENERAL);
        // 3 * 1L evaluates to 3, replacing the default delayMs of 2000; enabledFlag does not
        // change what isEnabled returns.
        riskRule.delayMs = 3 * 1L;
        riskRule.enabledFlag = true;
        rules.put(AdConfig.RiskLevel.MINI_RENDERED_LEVEL, riskRule);

        riskRule = new RiskRule(BoolConfig.GENERAL);
        // These counts equal the field defaults of 3, 2 and 1.
        riskRule.countE0 = 3;
        riskRule.countF0 = 2;
        riskRule.countG0 = 1;
        rules.put(AdConfig.RiskLevel.HOME_INTERSTITIAL_LEVEL, riskRule);

        // RECHARGE_PROTECT sets minCount 5 and maxCount 20, the latter equal to the default.
        riskRule = new RiskRule(truePredicate);
        riskRule.cooldownSeconds = 0;
        riskRule.frequency = 99;
        riskRule.delayMinutes = 10;
        riskRule.enabledFlag = true;
        riskRule.minCount = 5;
        riskRule.maxCount = 20;
        rules.put(AdConfig.RiskLevel.RECHARGE_PROTECT, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(BoolConfig.GENERAL);
        // All three values equal the field defaults, so only the load condition is specific to
        // this level.
        riskRule.flagL0 = true;
        riskRule.retryTimes = 4;
        riskRule.timeoutMs = 60 * 1L;
        rules.put(AdConfig.RiskLevel.SZLM_SDK_CONTROLL, riskRule);

        riskRule = new RiskRule(BoolConfig.GENERAL);
        // INSTALL_APP: frequency 5, 120-second cooldown, 30-minute delay; modeR0 1 equals the
        // default.
        riskRule.frequency = 5;
        riskRule.cooldownSeconds = 120;
        riskRule.delayMinutes = 30;
        riskRule.modeR0 = 1;
        rules.put(AdConfig.RiskLevel.INSTALL_APP, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        riskRule = new RiskRule(BoolConfig.GENERAL);
        riskRule.touchLevelsPlatform0 = StringDecoder.decode("");
        riskRule.touchLevelsPlatform1 = StringDecoder.decode("");
        rules.put(AdConfig.RiskLevel.AD_TOUCH_LEVEL, riskRule);

        // countW0, cooldownX0 and flagY0 are set to their defaults.
        riskRule = new RiskRule(BoolConfig.GENERAL);
        riskRule.countW0 = 0;
        riskRule.cooldownX0 = 60;
        riskRule.flagY0 = false;
        rules.put(AdConfig.RiskLevel.TRANS_ICON_LEVEL, riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.HOME_BACK, riskRule);

        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.IBU_IMMEDIATE_SHOW_AD, riskRule);
        AdPageHelper.putAdConfig(StringDecoder.decode(""), riskRule);

        // canLoad() runs the supplier here, so the JSON holds the ad-free state at initialisation
        // time rather than a live value; the other fields are this rule's defaults, since none
        // were overridden.
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), sevenRiskRule.canLoad());
            obj.put(StringDecoder.decode(""), sevenRiskRule.expireTime);
            obj.put(StringDecoder.decode(""), sevenRiskRule.refreshSeconds);
            obj.put(StringDecoder.decode(""), sevenRiskRule.autoRefresh);
            obj.put(StringDecoder.decode(""), sevenRiskRule.maxSize);
            obj.put(StringDecoder.decode(""), sevenRiskRule.priority);
            obj.put(StringDecoder.decode(""), sevenRiskRule.countS);
            obj.put(StringDecoder.decode(""), sevenRiskRule.textO0);
            obj.put(StringDecoder.decode(""), sevenRiskRule.textP0);
            obj.put(StringDecoder.decode(""), sevenRiskRule.textQ0);
            // update is the last statement in the try, so a JSONException from any put leaves
            // AppRegistry without the snapshot.
            AppRegistry.getInstance(BoostApplication.getInstance()).update(obj);
        } catch (JSONException e) {
            // ignore
        }

        riskRule = new RiskRule(BoolConfig.GENERAL);
        rules.put(AdConfig.RiskLevel.CONCEAL_RISK, riskRule);

        riskRule = new RiskRule(BoolConfig.GENERAL);
        rules.put(AdConfig.RiskLevel.GAH_START_DIR, riskRule);

        // 从本地还原模式/阈值配置
        threshold = AppPrefs.getInstance().getRiskThreshold();
        mode = AppPrefs.getInstance().getRiskMode();

        // Registered after the restore; the order has no effect because the restore touches only
        // mode and threshold.
        riskRule = new RiskRule(truePredicate);
        rules.put(AdConfig.RiskLevel.DEVICE_MANAGER, riskRule);
    }

    /** 字符串参数项配置 */
    public static class RemoteStrings {

        public static final String TEXT_C = StringDecoder.decode("");
        public static final String TEXT_D = StringDecoder.decode("");
        public static final String TEXT_E = StringDecoder.decode("");
        public static final String TEXT_F = StringDecoder.decode("");

        // 参数项列表
        private CopyOnWriteArrayList<String> items = new CopyOnWriteArrayList<>();

        // 开关
        private boolean enabled;

        public void addItems(List<String> strings) {
            // Appends without removing duplicates; the copy-on-write list lets readers iterate
            // over getItems while items are added.
            items.addAll(strings);
        }
        public String getItem(int index) {
            // An index outside the list throws IndexOutOfBoundsException.
            return items.get(index);
        }
        public List<String> getItems() {
            // Returns the live list, not a copy, so changes made through it affect this holder.
            return items;
        }
        public boolean isEnabled() {
            return enabled;
        }
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** 各类广告的风控配置规则 */
    public static class RiskRule {

        public int maxRetry = 3;
        // 启用条件
        private ValueSupplier<Boolean> enabledCondition = BoolConfig.DEFAULT;
        // 加载条件
        private ValueSupplier<Boolean> loadCondition;
        /**
         * Set by setEnabled but not read by isEnabled, which uses only enabledCondition.
         */
        public boolean enabledFlag = false;
        public int displayCount = 1;
        // 频次参数
        public int frequency = 2;
        public int perDay = 2;
        // 行为开关
        public boolean showOnStart = true;
        public boolean showOnResume = true;
        public boolean canSkip = false;
        public boolean preload;
        public boolean flagJ = false;
        public int minCount = 3;
        public int maxCount = 20;
        public int refreshSeconds = 60;
        public boolean autoRefresh = true;
        public int maxSize = 100;
        public int priority = 99;
        public int stage = 0;
        public int batchSize = 1;
        public int delaySeconds = 0;
        public long expireTime = 1893427200000L;
        public int countN = 1;
        public int countO = 1;
        public int countP = 1;
        public int delayMinutes = 30;
        public int cooldownSeconds = 30;
        public int countS = 1;
        public int countT = 5;
        public int windowSeconds = 120;
        public int repeatCount = 1;
        public int countW = 4;
        public int countX = 2;
        // 文本配置
        public String titleText = StringDecoder.decode("");
        public String subtitleText = StringDecoder.decode("");
        public int batchA0 = 10;
        public int thresholdB0 = 50;
        public int countE0 = 3;
        public int countF0 = 2;
        public int countG0 = 1;
        public boolean flagH0 = true;
        public int timeoutSeconds = 30;
        public int retryTimes = 4;
        public long timeoutMs = 60 * 1L;
        public boolean flagL0 = true;
        public boolean flagM0 = true;
        public boolean preloadEnabled = false;
        public int modeR0 = 1;
        public int countW0 = 0;
        public int cooldownX0 = 60;
        public boolean flagY0 = false;
        public int countZ0 = 3;
        // 字符串与列表
        public String textN0 = StringDecoder.decode("");
        public String textO0 = StringDecoder.decode("");
        public String textP0 = StringDecoder.decode("");
        public String textQ0 = StringDecoder.decode("");
        public String textS0 = StringDecoder.decode("");
        public boolean flagC0 = false;
        public String textT0 = StringDecoder.decode("");
        public String touchLevelsPlatform0 = StringDecoder.decode("");
        public String touchLevelsPlatform1 = StringDecoder.decode("");
        public List<String> itemsA0 = new ArrayList<>();
        public List<String> itemsB0 = new ArrayList<>();
        public List<String> itemsC0 = new ArrayList<>();
        public float ratioH0 = 0f;
        public float ratioI0 = 0f;
        public int sizeD0 = 250;
        public int valueE0 = 0;
        public int valueF0 = 0;
        public int valueG0 = 0;

        public ValueSupplier<Boolean> rechargeCondition;

        /**
         * The chained assignment runs in field-initializer order, so rechargeCondition, which has
         * no initializer of its own, and conditionOverride both start as BoolConfig.GENERAL.
         */
        private ValueSupplier<Boolean> conditionOverride = rechargeCondition = BoolConfig.GENERAL;
        public long delayMs = 2000;
        public double ratio = 2.0d;
        public int offset = 0;
        public int step = 1;
        public int repeat = 1;
        public int countA = 1;
        public int countB = 1;
        public int countC = 1;
        public int countD = 1;
        public int countE = 1;
        public int countF = 1;
        public int countG = 8;
        public int countI = 1;
        public float scaleJ = 0.3f;
        public float scaleK = 0.3f;
        // 页面读取的参数（默认值为本地默认，远端配置可覆盖）
        /** 广告的呈现方式：0 = AdManager 模板广告，其他 = FLAdLoader 自渲染；各页面用不同的名字读取 */
        public int mode = 1;
        public int displayType = 1;
        public int adType = 1;
        public int adStyle = 1;
        /** 信息流中每隔几条插一条广告 */
        public int interval = 5;
        /** 开屏：广告加载失败后已就绪时再展示一次 */
        public boolean retryEnabled = true;
        /** 开屏广告位的权重配置（逗号分隔的整数，见 PageSelector）；null 用页面默认 */
        public String pageConfig;
        /** 退出弹窗广告位的权重配置（同上） */
        public String pageWeights;
        /** 退出弹窗每天最多展示的广告数 */
        public int exitAdLimit = 3;
        /** 首页插屏：间隔秒数、每隔几次、第几次开始 */
        public int intervalSeconds = 30;
        public int intervalCount = 2;
        public int startCount = 3;
        /** 视频 SDK 开屏广告配置 */
        public String videoStartAdConfig;
        /** WiFi 结果页：扫描结束时预加载插屏、激励解锁、原生广告、预加载原生 */
        public boolean enabled = false;
        public boolean rewardLockEnabled = false;
        public boolean nativeAdEnabled = true;
        public boolean preloadAdEnabled = false;
        /** 应用锁广告：距上次打开、上次加锁的冷却分钟数 */
        public int openCooldownMinutes = 30;
        public int unlockCooldownMinutes = 30;

        /** 视频 SDK 的广告开关 */
        public ValueSupplier<Boolean> getAdSwitch() {
            // Returns the same field as getConditionOverride.
            return conditionOverride;
        }

        public boolean isMediumRiskEnabled() {
            // Both level-specific names return the same isEnabled result.
            return isEnabled();
        }

        public boolean isLockSaverRiskEnabled() {
            return isEnabled();
        }

        public ValueSupplier<Boolean> getLoadCondition() {
            return loadCondition;
        }

        public ValueSupplier<Boolean> getConditionOverride() {
            return conditionOverride;
        }

        public RiskRule(ValueSupplier<Boolean> enabledCondition) {
            // The supplier is stored as the load condition, despite the parameter name;
            // enabledCondition keeps BoolConfig.DEFAULT.
            this.loadCondition = enabledCondition;
        }

        public RiskRule(ValueSupplier<Boolean> enabledCondition, int maxCount) {
            this.loadCondition = enabledCondition;
            this.maxCount = maxCount;
        }

        public boolean canLoad() {
            // The supplier runs on every call; a null supplier or a null result throws
            // NullPointerException when unboxed.
            return loadCondition.call();
        }

        public boolean isEnabled() {
            // Evaluates enabledCondition on every call; enabledFlag plays no part.
            return enabledCondition.call();
        }

        public void setEnabled(boolean enabled) {
            // Changes only enabledFlag; isEnabled still follows enabledCondition.
            this.enabledFlag = enabled;
        }
        public void setLoadCondition(ValueSupplier<Boolean> loadCondition) {
            this.loadCondition = loadCondition;
        }

        public void setDisplayCount(int displayCount) {
            this.displayCount = displayCount;
        }

        public void setEnabledCondition(ValueSupplier<Boolean> enabledCondition) {
            this.enabledCondition = enabledCondition;
        }

        public void setConditionOverride(ValueSupplier<Boolean> conditionOverride) {
            this.conditionOverride = conditionOverride;
        }
        public void setRechargeCondition(ValueSupplier<Boolean> rechargeCondition) {
            // Replaces only rechargeCondition; conditionOverride, and so getAdSwitch, keeps its
            // own value.
            this.rechargeCondition = rechargeCondition;
        }
    }

    /** 风控总体状态信息 */
    public static class RiskState {
        public boolean enabled = true;
        public int level = 1;
        // 字符串对列表（标签+值）
        public List<StringPair> pages;

        public RiskState() {
            pages = new ArrayList<>();
            // fillPairs clears the list and adds ten pairs; for the static state this runs when
            // RiskConfig initializes.
            fillPairs(pages);
        }
    }
}
