package app.support;

/**
 * 在故事频道的标签上显示红点
 */
public class RedDotEvent {
}
