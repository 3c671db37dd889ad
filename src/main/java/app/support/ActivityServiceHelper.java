package app.support;

import android.app.Activity;
import android.content.ComponentName;

/**
 * @Description activity service helper
 */
public interface ActivityServiceHelper extends BaseHelper {

    /**
     * binding activity
     *
     * @param activity activity
     */
    void bindActivity(final Activity activity);

    /**
     * unbinding activity
     */
    void unbindActivity();

    boolean canShow();

    /**
     * @param componentName component name
     */
    void onComponentBound(ComponentName componentName);

    boolean isLoaded();

    boolean isActive();

    /**
     * release helper resources
     */
    void release();

    /**
     * pause
     */
    void pause();
}
