package app.support;

/**
 * Back arrow of a {@link TitleBar} was pressed.
 */
public interface OnBackListener {
    void onBack();
}
