/*
 * Holds two fixed Boolean suppliers as constants. The private constructor stops instantiation.
 */
package app.support;

/**
 * RiskConfig 规则的固定开关。DEFAULT：开（规则默认启用）；GENERAL：关（须由远端配置打开的功能）。
 */
public final class BoolConfig {

    public static final ValueSupplier<Boolean> DEFAULT = () -> Boolean.TRUE;

    public static final ValueSupplier<Boolean> GENERAL = () -> Boolean.FALSE;

    private BoolConfig() {
    }
}
