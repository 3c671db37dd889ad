/*
 * Typed digits live in one StringBuilder, capped at pinLength. Only pressDigit, deleteDigit and
 * resetPinLockView change it, and each pushes the new length to the attached IndicatorDots before
 * any listener call. The keys built in the constructor call those same public methods, so a tap
 * and a programmatic press behave alike. setPinLength and attachIndicatorDots keep the dots'
 * length in step with the pad. The listener and the dots may be null, and their updates are then
 * skipped.
 */
package com.app.booster.module.locker.pinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.support.PinLockListener;

/**
 * A number pad for a PIN: keys 1-9, 0 and a delete key. Each key press tells the {@link PinLockListener}
 * ({@code onPinChange}, {@code onEmpty} when all is deleted) and, once {@link #getPinLength()} digits are typed,
 * {@code onComplete(pin)}. Attached {@link IndicatorDots} follow the typed length.
 */
public class PinLockView extends LinearLayout {
    /**
     * The keys are read row by row, three to a row, at index row*3+col. The fourth row is a blank
     * key, 0 and delete. The blank key stays as an invisible button so that 0 keeps the middle
     * column.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "DEL"};

    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private IndicatorDots indicatorDots;
    private PinLockListener listener;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        buildKeys();
    }

    private void buildKeys() {
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (int col = 0; col < 3; col++) {
                // For example, row 3 and col 1 give index 10, the 0 key, and row 3 and col 2 give
                // index 11, the delete key.
                final String key = KEYS[row * 3 + col];
                Button button = new Button(getContext());
                button.setText(key);
                button.setAllCaps(false);
                if (key.isEmpty()) {
                    button.setVisibility(View.INVISIBLE);
                } else if ("DEL".equals(key)) {
                    button.setContentDescription("delete");
                    button.setOnClickListener(v -> deleteDigit());
                } else {
                    button.setContentDescription("digit " + key);
                    button.setOnClickListener(v -> pressDigit(key.charAt(0)));
                }
                // A width of 0 with weight 1 splits each row's width equally among its three keys.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int length) {
        // Lengths below one become one, so a length of 0 or less still leaves a one-digit pad.
        // Changing the length discards any typed digits.
        pinLength = Math.max(1, length);
        resetPinLockView();
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        if (dots != null) {
            dots.setPinLength(pinLength);
            // The dots are synced with digits already typed, so with two digits typed, two marks
            // fill.
            dots.updateDot(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Clears the typed digits. */
    public void resetPinLockView() {
        pin.setLength(0);
        if (indicatorDots != null) {
            indicatorDots.updateDot(0);
        }
    }

    public String getPin() {
        return pin.toString();
    }

    /** Types one digit, as the key does. */
    public void pressDigit(char digit) {
        // Non-digit characters are ignored, and so is any press once the PIN is full. So
        // onComplete fires once per full PIN until a delete or a reset frees a place.
        if (digit < '0' || digit > '9' || pin.length() >= pinLength) {
            return;
        }
        pin.append(digit);
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        String typed = pin.toString();
        if (listener != null) {
            listener.onPinChange(typed.length(), typed);
            // With pinLength 4, the fourth digit fires onPinChange(4, pin) and then
            // onComplete(pin). The digits stay until resetPinLockView or deleteDigit removes them.
            if (typed.length() == pinLength) {
                listener.onComplete(typed);
            }
        }
    }

    /** Deletes the last digit, as the delete key does. */
    public void deleteDigit() {
        // Deleting on an empty PIN does nothing and fires no callback.
        if (pin.length() == 0) {
            return;
        }
        pin.setLength(pin.length() - 1);
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        if (listener != null) {
            // Removing the last remaining digit fires onEmpty in place of onPinChange with length
            // 0.
            if (pin.length() == 0) {
                listener.onEmpty();
            } else {
                listener.onPinChange(pin.length(), pin.toString());
            }
        }
    }
}
