/*
 * Holds the risk levels and static concurrent lookup tables that map slot ids, channels, scenes
 * and strategy names to a level. Only STRATEGY_TYPES gets entries here, from the static block;
 * levelOf turns a level's name back into the constant.
 */
package app.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告位与风控规则的对应表。
 * RiskConfig 按 {@link RiskLevel} 保存规则；这里的表把广告位 id、渠道、场景和策略名映射到风险等级。
 */
public final class AdConfig {

    /** 每类广告场景对应一条 RiskConfig 规则 */
    public enum RiskLevel {
        /**
         * levelOf matches these constant names exactly, so renaming a constant changes which
         * strings resolve.
         */
        NO_RISK,
        LOW_RISK,
        MEDIUM_RISK,
        HIGH_RISK,
        FIVE_RISK,
        SIX_RISK,
        SEVEN_RISK,
        EIGHT_RISK,
        VIDEO_RISK,
        LOCK_SAVER_RISK,
        SPLAH_RISK,
        OUTER_INTERSTITIAL_RISK,
        RECHARGE_SCREEN_SAVER,
        PACKAGE_ADD_FULL_SCREEN_RISK,
        PACKAGE_DEL_FULL_SCREEN_RISK,
        WIFI_FULL_SCREEN_RISK,
        LOW_BATTERY_FULL_SCREEN_RISK,
        AB_FULL_SCREEN_RISK,
        UNLOCK_FULL_SCREEN_RISK,
        AB_NATIVE,
        PACK_ADD_NATIVE,
        PACK_DEL_NATIVE,
        WIFI_NATIVE,
        LOW_BATTERY,
        LOW_BATTERY_FAST,
        MEMORY_TOO_MUCH,
        STORAGE_GROWTH_FAST,
        APP_EXIT,
        UNLOCK_BOOT_APP,
        CONNECT_MOBILE_NETWORK,
        IMAGE_RECOVERY,
        LOCK_APP,
        WIFI_RESULT_LEVEL,
        HIGHPRICE_UNLOCK_CLEAN,
        EMPTY_SCENE,
        PAGE_RETRY_START_RISK,
        EXIT_APP_DIALOG,
        MINI_RENDERED_LEVEL,
        HOME_INTERSTITIAL_LEVEL,
        RECHARGE_PROTECT,
        SZLM_SDK_CONTROLL,
        INSTALL_APP,
        AD_TOUCH_LEVEL,
        TRANS_ICON_LEVEL,
        HOME_BACK,
        IBU_IMMEDIATE_SHOW_AD,
        CONCEAL_RISK,
        GAH_START_DIR,
        DEVICE_MANAGER
    }

    /** 按广告类型引用的风险等级 */
    public static final class AdType {
        /**
         * An alias of the enum constant, so AdType.SIX_RISK and RiskLevel.SIX_RISK are the same
         * object and compare equal with ==.
         */
        public static final RiskLevel SIX_RISK = RiskLevel.SIX_RISK;

        private AdType() {
        }
    }

    /** 按页面场景引用的风险等级 */
    public static final class Scene {
        /**
         * Aliases too, identical to RiskLevel.NO_RISK and RiskLevel.IMAGE_RECOVERY.
         */
        public static final RiskLevel NO_RISK = RiskLevel.NO_RISK;
        public static final RiskLevel IMAGE_RECOVERY = RiskLevel.IMAGE_RECOVERY;

        private Scene() {
        }
    }

    /** 广告位 id → 风险等级名（RiskConfig.getRule(String)） */
    public static final Map<String, String> riskKeys = new ConcurrentHashMap<>();

    /** 广告位 id → 广告来源名（AdManager 据此区分平台） */
    public static final Map<String, String> sourceKeys = new ConcurrentHashMap<>();

    /** FLAdLoader：广告位 id → 风险等级 */
    public static final Map<String, RiskLevel> slotRuleKeys = new ConcurrentHashMap<>();

    /** SyncFLAdLoader：广告位 id → 风险等级 */
    public static final Map<String, RiskLevel> sidConfigs = new ConcurrentHashMap<>();

    /** FLAdLoader：渠道名 → 风险等级 */
    public static final Map<String, RiskLevel> channelRuleKeys = new ConcurrentHashMap<>();

    /** SyncFLAdLoader：场景名 → 风险等级 */
    public static final Map<String, RiskLevel> sceneConfigs = new ConcurrentHashMap<>();

    /** 信息流插广告的策略名 → 风险等级 */
    public static final Map<String, RiskLevel> STRATEGY_TYPES = new ConcurrentHashMap<>();

    static {
        // 信息流的两种策略（展示广告 / 不展示广告，NewsItemAdapter.setShowAds）
        STRATEGY_TYPES.put(StringDecoder.decode(""), RiskLevel.SEVEN_RISK);
        STRATEGY_TYPES.put(StringDecoder.decode(""), RiskLevel.EIGHT_RISK);
    }

    /** 清理页预加载用的广告位 id */
    public static final String CLEAN_PRELOAD_SID = "clean_result_preload";

    private AdConfig() {
    }

    /** 清理页预加载所用的广告位 id（FLAdLoader.Builder.setConfig） */
    public static String getLoaderConfig() {
        // Returns the fixed CLEAN_PRELOAD_SID constant; none of the tables is read.
        return CLEAN_PRELOAD_SID;
    }

    /** 按名称查找风险等级；名称为空或不存在时返回 null */
    public static RiskLevel levelOf(String name) {
        // A null name returns null before the loop, so equals is never called with null.
        if (name == null) {
            return null;
        }
        // Compares every constant's name case-sensitively: "LOW_RISK" returns LOW_RISK, while
        // "low_risk" finds nothing and returns null, where valueOf would throw.
        for (RiskLevel level : RiskLevel.values()) {
            if (level.name().equals(name)) {
                return level;
            }
        }
        return null;
    }
}
