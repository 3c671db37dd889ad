package app.support;

/**
 * Unused volatile fields that pad the counters of {@link BaseCounters}.
 */
public class PaddedCounters extends BaseCounters {
	public volatile long counterI, counterJ, counterK, counterL, counterM, counterN, counterO, counterP;
	public volatile long counterQ, counterR, counterS, counterT, counterU, counterV, counterW;
}
