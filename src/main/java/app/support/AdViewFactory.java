package app.support;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * ad view high level inf
 *
 */
public interface AdViewFactory {

    /**
     * create an ad view with request
     *
     * @param context context
     * @param request request of ad view
     * @return the created ad view
     */
    @NonNull
    AdViewHolder create(@NonNull final Context context,
                                  @NonNull final AdViewRequest request);
}
