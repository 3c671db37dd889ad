/*
 * Fixed, read-only list of the six predefined news channels, in tab order; any attempt to modify
 * it throws UnsupportedOperationException.
 */
package app.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 新闻页的频道列表（标签页顺序）
 */
public class NewsChannels {
    public static final List<NewsChannel> LIST = Collections.unmodifiableList(Arrays.asList(
            NewsChannel.CHANNEL_RECOMMEND,
            NewsChannel.CHANNEL_HOT,
            NewsChannel.CHANNEL_STORY,
            NewsChannel.CHANNEL_ENTERTAINMENT,
            NewsChannel.CHANNEL_SPORTS,
            NewsChannel.CHANNEL_SHORT_VIDEO));
}
