/*
 * Fixed set of two level constants, ONE and TWO, each holding its int value.
 */
package app.support;

/**
 * 等级
 */
public class Level2 {
    private Level2(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }

    public final static Level2 ONE = new Level2(1);

    public final static Level2 TWO = new Level2(2);
}
