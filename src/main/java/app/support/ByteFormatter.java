/*
 * Formats a byte count by dividing it by 1024 until it is below 1024 or reaches terabytes. It then
 * rounds to precision significant digits, HALF_UP. Precision is at least 1. The shared instance
 * uses 3, and withPrecision returns this instance when the precision is unchanged.
 */
package app.support;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Formats byte counts compactly: a number with at most {@code precision} significant digits followed by a
 * one-letter unit (B, K, M, G, T), e.g. {@code 1.23M}.
 */
public final class ByteFormatter {
    private static final char[] UNITS = {'B', 'K', 'M', 'G', 'T'};
    private static final ByteFormatter DEFAULT = new ByteFormatter(3);

    private final int precision;

    private ByteFormatter(int precision) {
        this.precision = Math.max(1, precision);
    }

    public static ByteFormatter getInstance() {
        return DEFAULT;
    }

    public ByteFormatter withPrecision(int precision) {
        return precision == this.precision ? this : new ByteFormatter(precision);
    }

    public String format(long bytes) {
        // Negative counts are shown as 0B.
        double value = Math.max(0, bytes);
        int unit = 0;
        while (value >= 1024d && unit < UNITS.length - 1) {
            value /= 1024d;
            unit++;
        }
        // With precision 3, 1,290,000 bytes becomes 1259.77K, then 1.2302M, which rounds to 1.23M.
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(precision, RoundingMode.HALF_UP));
        // Rounding can reach 1024 at higher precision; for example, 1023.994K at precision 4
        // rounds to 1024 and becomes 1M.
        if (rounded.compareTo(BigDecimal.valueOf(1024)) >= 0 && unit < UNITS.length - 1) {
            rounded = rounded.divide(BigDecimal.valueOf(1024), new MathContext(precision, RoundingMode.HALF_UP));
            unit++;
        }
        // toPlainString avoids exponent output; for example, 1020 rounded to 3 digits is printed
        // as 1020, not 1.02E+3.
        String text = rounded.stripTrailingZeros().toPlainString();
        return text + UNITS[unit];
    }
}
