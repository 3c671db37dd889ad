/*
 * Holds the state of the two-step password entry, namely the current mode and a first entry
 * awaiting confirmation, and publishes changes through lazily created LiveData.
 */
package com.app.booster.module.locker.lockset

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.support.TransitionConfig

class LockSetViewModel(application: Application) : AndroidViewModel(application) {

    var mode = 0
    var pendingPassword: String? = null
    val modeLiveData by lazy {
        MutableLiveData<Int>()
    }
    val toggleLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    val resultLiveData by lazy {
        MutableLiveData<Triple<Boolean, Boolean, Int>>()
    }
    val transitionConfig = TransitionConfig(application)
    val passwordStore: TransitionConfig get() = transitionConfig

    fun toggleReset() {
        pendingPassword = null
        toggleLiveData.value = !(toggleLiveData.value ?: false)
    }

    /**
     * Changing mode drops any first entry, since it was made with the other input type.
     */
    fun switchMode() {
        mode = if (mode == 0) 1 else 0
        pendingPassword = null
        modeLiveData.value = mode
    }

    /**
     * The first call keeps the input only if it has at least 4 characters and emits (true, valid,
     * mode). Later calls compare against the kept entry and emit (false, matches, mode), keeping
     * it on a mismatch so the user can retry.
     */
    fun submitInput(input: String) {
        val value: Triple<Boolean, Boolean, Int>
        if (pendingPassword == null) {
            if (input.length >= 4) {
                pendingPassword = input
            }
            value = Triple(true, input.length >= 4, mode)
        } else {
            value = Triple(false, input == pendingPassword, mode)
        }
        resultLiveData.value = value
    }
}
