/*
 * Immutable pair of a Baidu content channel id and its tab title, with six predefined channels as
 * constants; other instances can be made freely, and equality is not overridden, so two instances
 * with the same id are distinct objects.
 */
package app.support;

/**
 * 新闻频道：内容联盟（百度 CPU）的频道号和标签页标题
 */
public class NewsChannel {
    public static final NewsChannel CHANNEL_RECOMMEND = new NewsChannel(1022, "Recommended");
    public static final NewsChannel CHANNEL_HOT = new NewsChannel(1021, "Hot");
    public static final NewsChannel CHANNEL_STORY = new NewsChannel(1090, "Stories");
    public static final NewsChannel CHANNEL_ENTERTAINMENT = new NewsChannel(1001, "Entertainment");
    public static final NewsChannel CHANNEL_SPORTS = new NewsChannel(1002, "Sports");
    public static final NewsChannel CHANNEL_SHORT_VIDEO = new NewsChannel(1085, "Short videos");

    public final int channelId;
    public final String title;

    public NewsChannel(int channelId, String title) {
        this.channelId = channelId;
        this.title = title;
    }
}
