/*
 * Hosts the two-step screen that sets an app lock password as a pattern or a PIN. The view model
 * holds the mode (0 pattern, 1 PIN) and a first entry awaiting confirmation. The activity observes
 * its LiveData to choose which setting fragment is visible and to relabel the switch link. When a
 * confirmation matches, the password and lock type are saved through AppLockSettings and apps
 * named in the intent are locked. The screen then notifies the event bus and finishes.
 */
package com.app.booster.module.locker.lockset

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.activity.viewModels
import app.support.AppEventBus
import app.support.AppLockSettings
import app.support.PasswordVerifiedEvent
import app.support.StringDecoder
import app.support.ToastUtils
import com.app.booster.R
import com.app.booster.base.BaseActivity
import com.app.booster.databinding.ActivityLockSetBinding
import com.app.booster.ui.activity.TTCLockAppListActivity
import com.app.booster.ui.home.HomeFragment

open class LockSetActivity : BaseActivity() {

    private lateinit var binding: ActivityLockSetBinding
    private val viewModel by viewModels<LockSetViewModel>()
    /**
     * Reuses a fragment that the fragment manager restored after recreation, so a recreated
     * activity does not get a second copy; otherwise it creates a new one.
     */
    private val patternFragment by lazy { supportFragmentManager.fragments.filterIsInstance<PatternSettingFragment>().firstOrNull() ?: PatternSettingFragment() }
    private val pinFragment by lazy { supportFragmentManager.fragments.filterIsInstance<PinSettingFragment>().firstOrNull() ?: PinSettingFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = resources.getColor(R.color.common_white)
        val decor = window.decorView
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        binding = ActivityLockSetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        initData()
    }

    private fun initView() {
        binding.headerBar.ivBack.imageTintList=
            ColorStateList.valueOf(resources.getColor(R.color.color_333333))
        binding.headerBar.tvTitle.text = getString(R.string.app_lock)
        binding.headerBar.tvTitle.setTextColor(resources.getColor(R.color.color_333333))
        binding.headerBar.ivBack.setOnClickListener { finish() }
        val switchText = SpannableString(getString(R.string.lock_user_pin))
        switchText.setSpan(UnderlineSpan(), 0, switchText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvSwitchType.text = switchText
        // With no first entry pending, the link flips between pattern and PIN. Once a first entry
        // is held, it discards that entry so the user can start over in the same mode.
        binding.tvSwitchType.setOnClickListener {
            if (viewModel.pendingPassword == null) {
                viewModel.switchMode()
            } else {
                viewModel.toggleReset()
            }
        }
        // Both fragments are added in one transaction, so checking one is enough to avoid adding
        // them again after a restore.
        if (!patternFragment.isAdded) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.lock_lock_view, patternFragment, StringDecoder.decode(""))
                .add(R.id.lock_lock_view, pinFragment, StringDecoder.decode(""))
                .commitAllowingStateLoss()
        }
        updateModeView()
    }

    private fun initData() {
        viewModel.modeLiveData.observe(this) {
            updateModeView()
        }
        // Runs on every submission. After a valid first entry the link reads as a reset action;
        // otherwise it goes back to offering the other mode.
        viewModel.resultLiveData.observe(this) {
            if (viewModel.pendingPassword != null) {
                binding.tvSwitchType.text = getString(R.string.password_reset)
            } else {
                val switchText =
                    SpannableString(getString(if (viewModel.mode == 0) R.string.lock_user_pin else R.string.lock_user_pattern))
                switchText.setSpan(
                    UnderlineSpan(),
                    0,
                    switchText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvSwitchType.text = switchText
            }
        }
        // toggleReset only flips this value to trigger a refresh, so the label is rebuilt from the
        // current mode whatever value arrives.
        viewModel.toggleLiveData.observe(this) {
            val switchText =
                SpannableString(getString(if (viewModel.mode == 0) R.string.lock_user_pin else R.string.lock_user_pattern))
            switchText.setSpan(
                UnderlineSpan(),
                0,
                switchText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvSwitchType.text = switchText
        }
        // This second observer of the same LiveData acts only on a matching confirmation. For
        // example, a first entry of 1234 emits (true, true, 0) and is ignored here. Entering 1234
        // again emits (false, true, 0), which saves it, while 5678 emits (false, false, 0) and
        // saves nothing.
        viewModel.resultLiveData.observe(this,) {
            if (!it.first && it.second) {
                AppLockSettings.getInstance().setPassword(viewModel.pendingPassword)
                AppLockSettings.getInstance().setLockType(viewModel.mode)
                // Package names carried in the intent are locked right away; if that extra is
                // absent but the other is present, a change-success toast is shown instead.
                if (intent.hasExtra(StringDecoder.decode(""))) {
                    for (packageName in intent.getStringArrayListExtra(StringDecoder.decode(""))!!) {
                        AppLockSettings.addLockedApp(this, packageName)
                    }
                }else if ( intent.hasExtra(StringDecoder.decode(""))){
                    ToastUtils.show(getString(R.string.lock_pwd_modify_success))
                }
                if(isOpenLockAppList()) {
                    val it = Intent(this, TTCLockAppListActivity::class.java)
                    startActivity(it)
                }
                // Clears the home screen's verify flag because the password was just entered, then
                // notifies subscribers before closing.
                HomeFragment.verifyRequired.set(false)
                AppEventBus.getDefault().post(PasswordVerifiedEvent(true))
                finish()
            }
        }

    }

    /**
     * Mode 0 shows the pattern fragment and hides the PIN one, and mode 1 does the reverse. The
     * link names the mode not shown.
     */
    private fun updateModeView() {
        val switchText =
            SpannableString(getString(if (viewModel.mode == 0) R.string.lock_user_pin else R.string.lock_user_pattern))
        switchText.setSpan(UnderlineSpan(), 0, switchText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvSwitchType.text = switchText
        supportFragmentManager.beginTransaction()
            .show(if (viewModel.mode == 0) patternFragment else pinFragment)
            .hide(if (viewModel.mode == 1) patternFragment else pinFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Process-wide flag shared by every instance, true by default, that decides whether a
     * successful set opens the locked-app list.
     */
    companion object{
        private var openLockAppList=true
        fun setOpenLockAppList(value:Boolean){
            openLockAppList=value
        }
        fun isOpenLockAppList():Boolean{
            return openLockAppList
        }

    }
}
