package app.support;

/**
 * Callback of {@link com.app.booster.view.BottomBar}: a tab was chosen (by a click or by setCurrentItem).
 */
public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
