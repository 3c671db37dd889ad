package com.app.booster.module.locker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. The user draws a path through the dots; when the finger is lifted the pattern is handed to
 * the listener, which reads it with {@link #getPatternString()} (the dots' numbers 1-9 in drawing order, the same
 * encoding for setting and checking a pattern) and answers with {@link #setDisplayMode}.
 *
 * <p>Callbacks: a new drawing fires {@code onPatternStart} and {@code updateTip}, each dot {@code onPatternCellAdded},
 * lifting the finger {@code onPatternComplete}, {@code onPatternDetected} and {@code onPatternConfirmed}; a delayed
 * clear ({@link #clearPatternDelayed}) fires {@code onPatternCleared}, {@code onPatternReset} and
 * {@code onPatternIdle}. {@link #clearPattern()} itself fires nothing (listeners call it from those callbacks).
 */
public class PatternView extends View {

    /** How the drawn pattern is shown. */
    public enum DisplayMode {
        /** Being drawn, or accepted without colour. */
        Correct,
        /** Rejected: red dots and line. */
        Wrong,
        /** Accepted: green dots and line. */
        LineGreen
    }

    /** The colour of the drawn line: another way to set the {@link DisplayMode}. */
    public enum LineState {
        Correct, Wrong, LineGreen
    }

    /** Listener of the pattern; every callback has an empty default, implement those needed. */
    public interface OnPatternListener {
        default void onPatternStart() {
        }

        default void updateTip() {
        }

        default void onPatternCellAdded() {
        }

        default void onPatternComplete() {
        }

        default void onPatternDetected() {
        }

        default void onPatternConfirmed() {
        }

        default void onPatternCleared() {
        }

        default void onPatternReset() {
        }

        default void onPatternIdle() {
        }
    }

    private static final int SIZE = 3;
    private static final float DOT_SCALE = 0.45f;
    private static final float HIT_SCALE = 0.7f;

    private final List<Integer> pattern = new ArrayList<>();
    private final boolean[] selected = new boolean[SIZE * SIZE];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Runnable clearRunnable = this::clearNow;

    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inProgress;
    private float touchX = -1;
    private float touchY = -1;

    /** Hides the path and the chosen dots while drawing (the pattern is still read). */
    private boolean stealthMode;
    /** A short vibration for each dot. */
    private boolean tactileFeedback;

    private int normalRes;
    private int selectedRes;
    private int wrongRes;
    private int correctRes;
    private int touchedRes;
    private int lineColorRes;
    private int wrongLineColorRes;
    private int correctLineColorRes;

    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private Drawable wrongDrawable;
    private Drawable correctDrawable;
    private Drawable touchedDrawable;
    private int lineColor = Color.WHITE;
    private int wrongLineColor = Color.RED;
    private int correctLineColor = Color.GREEN;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    // ---- listener ----

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPatternListener(OnPatternListener listener) {
        setOnPatternListener(listener);
    }

    // ---- options (one pair of settings under the names the screens use) ----

    public void setPatternVisible(boolean visible) {
        stealthMode = !visible;
        invalidate();
    }

    public void setDebug(boolean stealth) {
        stealthMode = stealth;
        invalidate();
    }

    public void setDebugMode(boolean stealth) {
        setDebug(stealth);
    }

    public void setFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setVerbose(boolean enabled) {
        setFeedbackEnabled(enabled);
    }

    public void setVerboseMode(boolean enabled) {
        setFeedbackEnabled(enabled);
    }

    // ---- look ----

    /**
     * @param normal     a dot not in the pattern
     * @param selected   a dot in the pattern
     * @param wrong      a dot of a rejected pattern
     * @param correct    a dot of an accepted pattern
     * @param touched    the dot under the finger
     * @param lineColor  colour resource of the line while drawing (transparent hides it)
     */
    public void setNodeDrawables(int normal, int selected, int wrong, int correct, int touched, int lineColor) {
        normalRes = normal;
        selectedRes = selected;
        wrongRes = wrong;
        correctRes = correct;
        touchedRes = touched;
        lineColorRes = lineColor;
        applySettings();
    }

    public void setButtonImages(int normal, int selected, int wrong, int correct, int touched, int lineColor) {
        setNodeDrawables(normal, selected, wrong, correct, touched, lineColor);
    }

    /** Three looks: a dot not in the pattern, the base of a chosen dot, a chosen dot; and the line colour. */
    public void setCellDrawables(int normal, int touchedBase, int touched, int lineColor) {
        setNodeDrawables(normal, touchedBase, touched, touched, touched, lineColor);
    }

    /** Colour resources of the line of a rejected and of an accepted pattern. */
    public void setLineColors(int wrongColor, int correctColor) {
        wrongLineColorRes = wrongColor;
        correctLineColorRes = correctColor;
        applySettings();
    }

    /** Loads the drawables and colours set and redraws. */
    public void applySettings() {
        Context c = getContext();
        normalDrawable = load(c, normalRes);
        selectedDrawable = load(c, selectedRes);
        wrongDrawable = load(c, wrongRes);
        correctDrawable = load(c, correctRes);
        touchedDrawable = load(c, touchedRes);
        if (lineColorRes != 0) {
            lineColor = ContextCompat.getColor(c, lineColorRes);
        }
        if (wrongLineColorRes != 0) {
            wrongLineColor = ContextCompat.getColor(c, wrongLineColorRes);
        }
        if (correctLineColorRes != 0) {
            correctLineColor = ContextCompat.getColor(c, correctLineColorRes);
        }
        invalidate();
    }

    public void refresh() {
        applySettings();
    }

    private static Drawable load(Context c, int res) {
        return res == 0 ? null : ContextCompat.getDrawable(c, res);
    }

    // ---- state ----

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode == null ? DisplayMode.Correct : mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setLineState(LineState state) {
        if (state == LineState.Wrong) {
            setDisplayMode(DisplayMode.Wrong);
        } else if (state == LineState.LineGreen) {
            setDisplayMode(DisplayMode.LineGreen);
        } else {
            setDisplayMode(DisplayMode.Correct);
        }
    }

    /** Clears the pattern at once, without callbacks. */
    public void clearPattern() {
        removeCallbacks(clearRunnable);
        resetState();
        invalidate();
    }

    /** Clears the pattern after {@code delayMillis} and tells the listener (cleared, reset, idle). */
    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    public void resetAfterDelay(long delayMillis) {
        clearPatternDelayed(delayMillis);
    }

    private void clearNow() {
        clearPattern();
        if (listener != null) {
            listener.onPatternCleared();
            listener.onPatternReset();
            listener.onPatternIdle();
        }
    }

    private void resetState() {
        pattern.clear();
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        inProgress = false;
        displayMode = DisplayMode.Correct;
    }

    /** The dots of the pattern, numbered 1-9 row by row, in drawing order. */
    public String patternToString() {
        StringBuilder sb = new StringBuilder(pattern.size());
        for (int cell : pattern) {
            sb.append(cell + 1);
        }
        return sb.toString();
    }

    public String getPatternString() {
        return patternToString();
    }

    public int getPatternSize() {
        return pattern.size();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                resetState();
                inProgress = true;
                touchX = event.getX();
                touchY = event.getY();
                addCellAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress) {
                    return true;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touchX = event.getX();
                touchY = event.getY();
                addCellAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!inProgress) {
                    return true;
                }
                addCellAt(event.getX(), event.getY());
                inProgress = false;
                invalidate();
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternComplete();
                    listener.onPatternDetected();
                    listener.onPatternConfirmed();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                boolean hadCells = !pattern.isEmpty();
                clearPattern();
                if (hadCells && listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCellAt(float x, float y) {
        int cell = hitCell(x, y);
        if (cell < 0 || selected[cell]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // a dot passed over on a straight line between two dots is taken too
            int last = pattern.get(pattern.size() - 1);
            int rowSum = last / SIZE + cell / SIZE;
            int colSum = last % SIZE + cell % SIZE;
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * SIZE + colSum / 2;
                if (middle != last && middle != cell && !selected[middle]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
    }

    private void addCell(int cell) {
        boolean first = pattern.isEmpty();
        selected[cell] = true;
        pattern.add(cell);
        if (first && listener != null) {
            listener.onPatternStart();
            listener.updateTip();
        }
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (listener != null) {
            listener.onPatternCellAdded();
        }
    }

    private int hitCell(float x, float y) {
        float cellW = cellWidth();
        float cellH = cellHeight();
        if (cellW <= 0 || cellH <= 0) {
            return -1;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        int col = (int) ((x - left) / cellW);
        int row = (int) ((y - top) / cellH);
        if (col < 0 || col >= SIZE || row < 0 || row >= SIZE) {
            return -1;
        }
        float cx = left + col * cellW + cellW / 2f;
        float cy = top + row * cellH + cellH / 2f;
        float r = Math.min(cellW, cellH) * HIT_SCALE / 2f;
        return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r ? row * SIZE + col : -1;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    /** Centre of a dot, for drawing and for tests that draw a pattern with touch events. */
    public float getCellCenterX(int cell) {
        return getPaddingLeft() + (cell % SIZE) * cellWidth() + cellWidth() / 2f;
    }

    public float getCellCenterY(int cell) {
        return getPaddingTop() + (cell / SIZE) * cellHeight() + cellHeight() / 2f;
    }

    // ---- drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (280 * getResources().getDisplayMetrics().density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            h = Math.min(h, w);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean showPath = !stealthMode || displayMode != DisplayMode.Correct;
        if (showPath && pattern.size() > 0) {
            linePaint.setColor(currentLineColor());
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                int cell = pattern.get(i);
                float cx = getCellCenterX(cell);
                float cy = getCellCenterY(cell);
                if (i == 0) {
                    path.moveTo(cx, cy);
                } else {
                    path.lineTo(cx, cy);
                }
            }
            if (inProgress && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, linePaint);
        }
        float dot = Math.min(cellWidth(), cellHeight()) * DOT_SCALE;
        int last = pattern.isEmpty() ? -1 : pattern.get(pattern.size() - 1);
        for (int cell = 0; cell < SIZE * SIZE; cell++) {
            Drawable d = normalDrawable;
            if (selected[cell] && showPath) {
                if (displayMode == DisplayMode.Wrong) {
                    d = wrongDrawable;
                } else if (displayMode == DisplayMode.LineGreen) {
                    d = correctDrawable;
                } else {
                    d = inProgress && cell == last ? touchedDrawable : selectedDrawable;
                }
            }
            float cx = getCellCenterX(cell);
            float cy = getCellCenterY(cell);
            if (d != null) {
                d.setBounds((int) (cx - dot / 2), (int) (cy - dot / 2), (int) (cx + dot / 2), (int) (cy + dot / 2));
                d.draw(canvas);
            } else {
                dotPaint.setColor(selected[cell] && showPath ? currentLineColor() : Color.LTGRAY);
                canvas.drawCircle(cx, cy, dot / 4, dotPaint);
            }
        }
    }

    private int currentLineColor() {
        if (displayMode == DisplayMode.Wrong) {
            return wrongLineColor;
        }
        if (displayMode == DisplayMode.LineGreen) {
            return correctLineColor;
        }
        return lineColor;
    }
}
