package app.support;

/**
 * A process of an app seen running, and when it was seen.
 */
public class ProcessRecord {
    public String packageName;
    public String processName;
    public int uid;
    public int pid;
    public long lastSeen;
}
