/*
 * Keeps a single score in private SharedPreferences. Reads default to 60 when nothing is stored.
 * Each add stores the clamped sum and returns it. The prefs are fetched from the application
 * context on every call, so no state is cached apart from the singleton.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * The phone's health score (0..100): each optimisation adds to it.
 */
public class BoostScore {
    private static final String PREFS = "boost_score";
    private static final String KEY_SCORE = "score";
    private static final int START = 60;
    private static BoostScore instance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized BoostScore getInstance() {
        if (instance == null) {
            instance = new BoostScore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BoostApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getScore() {
        return prefs().getInt(KEY_SCORE, START);
    }

    public int add(int points) {
        // The sum is clamped to 0..100; for example, 95 + 10 stores 100 and 5 - 20 stores 0.
        int score = Math.max(0, Math.min(100, getScore() + points));
        prefs().edit().putInt(KEY_SCORE, score).apply();
        return score;
    }
}
