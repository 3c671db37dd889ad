package app.support;

/**
 * Result of one network check: {@code value} is {@link Boolean#TRUE} when the check passed.
 */
public class CheckResult {
    public final int index;
    public final Boolean value;
    public final String detail;

    public CheckResult(int index, boolean passed, String detail) {
        this.index = index;
        this.value = passed;
        this.detail = detail;
    }

    public boolean isPassed() {
        return value != null && value;
    }

    @Override
    public String toString() {
        return "CheckResult{index=" + index + ", passed=" + value + ", detail=" + detail + '}';
    }
}
