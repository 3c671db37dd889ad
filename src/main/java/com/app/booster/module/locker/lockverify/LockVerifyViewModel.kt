/*
 * Compares entered input with the stored password and publishes the match as a Boolean LiveData,
 * which the lock activity and its verify fragment both observe.
 */
package com.app.booster.module.locker.lockverify

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.support.AppLockSettings
import app.support.TransitionConfig

class LockVerifyViewModel(application: Application) : AndroidViewModel(application) {
    val resultLiveData by lazy { MutableLiveData<Boolean>() }
    val repository by lazy {
        TransitionConfig(application)
    }

    fun verifyPassword(password: String) {
        // 密码校验逻辑
        val isPasswordCorrect =
            password == AppLockSettings.getInstance().getPassword()
        // Each call emits, even when the value repeats, so a second wrong attempt shakes and
        // colours again.
        resultLiveData.value = isPasswordCorrect
    }

}
