/*
 * Yields ints from a start toward an end bound in fixed steps, positive or negative, including the
 * last value reached that does not pass the bound.
 */
package app.support;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends kotlin.collections.IntIterator {
    private int next;

    private boolean hasMore;

    private final int end;

    private final int step;

    public IntRangeIterator(final int n, final int end, final int step) {
        this.step = step;
        // The end is snapped to the last value actually reached. Start 1, bound 10, step 3 gives 1
        // + 9/3*3 = 10; bound 9 gives 1 + 8/3*3 = 7. A step of 0 throws ArithmeticException here.
        this.end = n + (end - n) / step * step;
        boolean hasMore = true;
        if (step > 0 ? n > end : n < end) {
            hasMore = false;
        }
        this.hasMore = hasMore;
        // An empty range starts at end with hasMore false, so the first nextInt throws.
        this.next = (this.hasMore ? n : this.end);
    }

    @Override
    public final int nextInt() {
        final int next = this.next;
        // The end value is returned once while hasMore is cleared; any further call throws.
        if (next == this.end) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw (new NoSuchElementException());
            }
        } else {
            this.next = next + this.step;
        }
        return next;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }
}
