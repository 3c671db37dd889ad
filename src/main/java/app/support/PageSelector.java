package app.support;

import android.text.TextUtils;

import java.util.Random;

/**
 * Weighted choice of an ad page. The remote rule names the weights as a comma separated list
 * ("60,30,10"); the page whose index is drawn is the one used (0, 1, 2 ... map to page names at the caller).
 */
public final class PageSelector {
    private static final Random RANDOM = new Random();

    private PageSelector() {
    }

    /**
     * Weights from the rule's config, or the current weights when the config holds no usable list.
     */
    public static int[] updateWeights(String config, int[] current) {
        if (TextUtils.isEmpty(config)) {
            return current;
        }
        String[] parts = config.split(",");
        int[] weights = new int[parts.length];
        int sum = 0;
        for (int i = 0; i < parts.length; i++) {
            try {
                weights[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                return current;
            }
            if (weights[i] < 0) {
                return current;
            }
            sum += weights[i];
        }
        return sum > 0 ? weights : current;
    }

    /**
     * Draws an index with probability weight/sum. All weights zero (or none) gives 0.
     */
    public static int pickIndex(int[] weights) {
        if (weights == null || weights.length == 0) {
            return 0;
        }
        int sum = 0;
        for (int w : weights) {
            sum += Math.max(0, w);
        }
        if (sum <= 0) {
            return 0;
        }
        int r = RANDOM.nextInt(sum);
        for (int i = 0; i < weights.length; i++) {
            r -= Math.max(0, weights[i]);
            if (r < 0) {
                return i;
            }
        }
        return weights.length - 1;
    }

    /** Splash's name for {@link #updateWeights}. */
    public static int[] select(String config, int[] current) {
        return updateWeights(config, current);
    }

    /** Splash's name for {@link #pickIndex}. */
    public static int toPageCode(int[] weights) {
        return pickIndex(weights);
    }
}
