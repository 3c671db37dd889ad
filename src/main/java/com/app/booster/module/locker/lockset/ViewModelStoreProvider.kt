/*
 * Returns the host activity's ViewModelStore, so view models resolved through it are shared with
 * that activity.
 */
package com.app.booster.module.locker.lockset

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val fragment: Fragment
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
