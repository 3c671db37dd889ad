package app.support;

/**
 * What the scan list shows for a junk group while the scan runs: scanned yet, and the size found.
 */
public class GroupItem {
    private boolean scanned;
    private long size;

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
