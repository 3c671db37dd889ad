/*
 * Holds the lock check shared by the password and pattern fragments through their activity: it
 * reads the stored lock settings and publishes, as a nullable Boolean, whether an entered value
 * equals the stored password. The value stays null until the first check.
 */
package com.app.booster.module.locker.assist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.support.AppLockSettings
import app.support.TransitionConfig

class LockerAssistViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = TransitionConfig(application)

    private val patternResult: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Read-only view of patternResult; every checkPin call sets a new value, even when it repeats
     * the previous one.
     */
    val pinResult: LiveData<Boolean?> = patternResult

    fun getRepository(): TransitionConfig = repository

    fun getMinLength(): Int = AppLockSettings.getInstance().getMinLength()

    // 0 pattern, 1 PIN (as LockSetActivity stores it)
    fun getLockType(): Int = AppLockSettings.getInstance().getLockType()

    // Falls back to a 4-digit PIN when no password is stored
    fun getStoredPinLength(): Int = AppLockSettings.getInstance().getPassword().let {
        if (it.isNullOrEmpty()) 4 else it.length
    }

    fun checkPin(input: String?) {
        // A null input matches only when the stored password is also null.
        patternResult.value = input == AppLockSettings.getInstance().getPassword()
    }

}
