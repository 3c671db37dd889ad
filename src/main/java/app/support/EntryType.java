package app.support;

/**
 * Where a scan screen was opened from (passed between the Wi-Fi scan and its result page by name).
 */
public enum EntryType {
    OUTER_FUNC
}
