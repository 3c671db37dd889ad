package app.support;

/**
 * Base of {@link PaddedSequence}: the class whose state PaddedSequence's volatile fields pad on the far side,
 * keeping it on a cache line of its own. No caller reads state through it yet.
 */
public class PaddedBase {
}
