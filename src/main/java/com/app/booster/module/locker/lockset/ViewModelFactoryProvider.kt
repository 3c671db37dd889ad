/*
 * Returns the host activity's default ViewModel factory; requireActivity throws if the fragment is
 * detached.
 */
package com.app.booster.module.locker.lockset

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
