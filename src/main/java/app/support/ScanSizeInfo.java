package app.support;

/**
 * One progress step of the junk scan: what is looked at, how far (0..100) and the junk found so far.
 */
public class ScanSizeInfo {
    private String name;
    private int percent;
    private long size;

    public ScanSizeInfo() {
    }

    public ScanSizeInfo(String name, int percent, long size) {
        this.name = name;
        this.percent = percent;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
