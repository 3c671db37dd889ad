package app.support;

/**
 * Base of {@link PaddedCounters}: the class whose counters PaddedCounters' volatile fields pad on the far side,
 * keeping them on a cache line of their own. No caller reads counters through it yet.
 */
public class BaseCounters {
}
