/*
 * Keeps one process-wide map from page or scene name to a risk rule. putAdConfig stores a rule
 * under a name, replacing any earlier one, and getAdConfig reads it back.
 */
package app.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 页面/场景名 → 风控规则。RiskConfig.initRules 为各外部场景登记规则，页面按名字取。 */
public final class AdPageHelper {

    /**
     * A concurrent map, so rules can be registered and read from different threads without extra
     * locking.
     */
    private static final Map<String, RiskConfig.RiskRule> PAGE_RULES = new ConcurrentHashMap<>();

    private AdPageHelper() {
    }

    public static void putAdConfig(String page, RiskConfig.RiskRule rule) {
        // Null names or rules are dropped silently, because ConcurrentHashMap rejects null keys
        // and values.
        if (page == null || rule == null) {
            return;
        }
        PAGE_RULES.put(page, rule);
    }

    /** 该页面的规则；未登记时为 null */
    public static RiskConfig.RiskRule getAdConfig(String page) {
        // A null name returns null here instead of reaching ConcurrentHashMap.get, which would
        // throw.
        return page == null ? null : PAGE_RULES.get(page);
    }
}
