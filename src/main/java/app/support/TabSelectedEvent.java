/*
 * Event carrying the selected tab's position in a public final field.
 */
package app.support;

/**
 * 新闻页头部收起后，通知当前选中的标签页
 */
public class TabSelectedEvent {
    public final int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
