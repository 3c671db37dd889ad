package app.support;

import java.io.Serializable;

/**
 * One line of the antivirus scan: a privacy or network item, whether it has been checked ({@link #finished}) and
 * whether it is a risk.
 */
public class ScanItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public boolean finished;
    public boolean risky;
    public boolean checked;
    public boolean selected;

    public ScanItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ScanItem{" + name + ", finished=" + finished + ", risky=" + risky + '}';
    }
}
