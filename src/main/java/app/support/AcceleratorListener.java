package app.support;

public interface AcceleratorListener {
    /** an accelerate run ended */
    void onNotify();
}
