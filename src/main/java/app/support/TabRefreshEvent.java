/*
 * Immutable event carrying the index of the news tab that should reload its content.
 */
package app.support;

/**
 * 刷新指定位置的新闻标签页
 */
public class TabRefreshEvent {
    private final int position;

    public TabRefreshEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
