/*
 * An empty event whose only meaning is its type; receivers pick it out by class.
 */
package app.support;

/**
 * 推荐频道加载出新内容
 */
public class RecommendLoadedEvent {
    public RecommendLoadedEvent() {
    }
}
