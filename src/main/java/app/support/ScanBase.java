package app.support;

import android.content.Context;

/**
 * Base of the storage scanners: progress runs 0..100 and each step gets its share of it.
 */
public abstract class ScanBase {
    public interface ItemSink {
        void onItem(MediaKind kind, MediaItem item);
    }

    protected final Context context;
    protected final ScanSession session;
    protected volatile boolean cancelled;
    protected volatile boolean running;
    protected ItemSink itemSink = (kind, item) -> {
    };

    public ScanBase(Context context, ScanSession session) {
        this.context = context;
        this.session = session;
    }

    public void setItemSink(ItemSink sink) {
        this.itemSink = sink == null ? (kind, item) -> {
        } : sink;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isRunning() {
        return running;
    }

    /** progress at step index of total, starting from start and ending at 100 */
    protected int subProgress(int start, int index, int total) {
        return calculate(start, index, total);
    }

    static int calculate(int start, int index, int total) {
        if (total <= 0) {
            return start;
        }
        int span = 100 - start;
        return start + (int) ((long) span * index / total);
    }

    /** the progress each root starts at, when the roots share what is left above progress */
    public static int[] splitProgress(Object unused, String[] roots, int progress) {
        int n = roots == null ? 0 : roots.length;
        int[] starts = new int[n];
        for (int i = 0; i < n; i++) {
            starts[i] = calculate(progress, i, n);
        }
        return starts;
    }

    public abstract void startScan(int initialProgress);
}
