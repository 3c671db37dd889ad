/*
 * Maps risk levels to rules in an EnumMap guarded by the instance lock; put returns the rule it
 * replaced, or null when the level had none.
 */
package app.support;

import java.util.EnumMap;
import java.util.Map;

/** RiskConfig 的规则表：风险等级 → 规则。未登记或 null 的等级返回 null。 */
public class RiskRuleMap {

    private final Map<AdConfig.RiskLevel, RiskConfig.RiskRule> rules = new EnumMap<>(AdConfig.RiskLevel.class);

    public synchronized RiskConfig.RiskRule get(AdConfig.RiskLevel level) {
        if (level == null) {
            return null;
        }
        return rules.get(level);
    }

    public synchronized RiskConfig.RiskRule put(AdConfig.RiskLevel level, RiskConfig.RiskRule rule) {
        return rules.put(level, rule);
    }
}
