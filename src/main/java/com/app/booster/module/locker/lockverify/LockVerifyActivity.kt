/*
 * Shows a lock screen that must accept a pattern or PIN before the user continues. onCreate styles
 * the window and header, sets up the forgot-password link, and adds one verify fragment chosen by
 * the stored lock type. That fragment shares this activity's LockVerifyViewModel, sends input to
 * it, and both observe its Boolean result. A false result shakes the tip text and lock area and
 * shows an error until the shake ends. A true result routes on according to which extra the
 * launching intent carries, then clears HomeFragment.verifyRequired.
 */
package com.app.booster.module.locker.lockverify

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import com.app.booster.R
import com.app.booster.base.BaseActivity
import com.app.booster.databinding.ActivityLockVerifyBinding
import com.app.booster.ui.activity.TTCLockAppListActivity
import com.app.booster.ui.activity.TTCLockSetActivity
import com.app.booster.ui.activity.TTCLockSettingActivity
import com.app.booster.ui.activity.TTCLockerAnswerSetActivity
import com.app.booster.ui.activity.TTCSplashActivity
import com.app.booster.ui.home.HomeFragment
import app.support.AppLockSettings
import app.support.EventHub
import app.support.StringCipher
import app.support.TransitionConfig
import app.support.UnlockEvent

open class LockVerifyActivity : BaseActivity() {
    private lateinit var binding: ActivityLockVerifyBinding
    private val viewModel: LockVerifyViewModel by viewModels()
    /**
     * Both fragments are lazy, so only the one that initView adds is built; after recreation the
     * restored fragment is reused and neither lazy is touched.
     */
    private val patternFragment by lazy { PatternVerifyFragment() }
    private val pinFragment by lazy { PinVerifyFragment() }

    private fun initView() {

        binding.headerBar.backButton.apply {
            setImageTintList(ColorStateList.valueOf(resources.getColor(R.color.color_333333)))
        }
        binding.headerBar.title.apply {
            text = getString(R.string.app_lock)
            setTextColor(resources.getColor(R.color.color_333333))
        }
        binding.headerBar.backButton.setOnClickListener { finish() }


        binding.forgetPassword.apply {
            // The link is shown only when TransitionConfig.loadTransition() returns non-null;
            // otherwise GONE, so it takes no layout space.
            visibility = if (TransitionConfig.loadTransition() != null) View.VISIBLE else View.GONE
            val text = getString(R.string.forget_the_password)
            val spannableString = SpannableString(text)
            // The span runs from 0 to text.length, underlining the whole label.
            spannableString.setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(spannableString)
        }
        binding.forgetPassword.setOnClickListener {
            val it = Intent(this@LockVerifyActivity, TTCLockerAnswerSetActivity::class.java)
            it.putExtra(StringCipher.decrypt(""), true)
            startActivity(it)
        }

        // 根据 lockType 动态加载对应的 Fragment（重建时沿用恢复的那个）
        if (supportFragmentManager.findFragmentById(R.id.lock_lock_view) == null) {
            val ft = supportFragmentManager.beginTransaction()
            val settings = AppLockSettings.getInstance()
            // Lock type 0 picks the pattern fragment; any other value picks the PIN fragment.
            if (settings.getLockType() == 0) {
                ft.add(R.id.lock_lock_view, patternFragment,StringCipher.decrypt("")) // 图案锁
            } else {
                ft.add(R.id.lock_lock_view, pinFragment,StringCipher.decrypt("")) // PIN 锁
            }
            // commitAllowingStateLoss does not throw if state was already saved; the add may then
            // be lost on restore.
            ft.commitAllowingStateLoss()
        }
    }

    private fun initData() {
        // Bound to the activity lifecycle, this fires each time verifyPassword sets a value, in
        // step with the fragment's observer on the same LiveData.
        viewModel.resultLiveData.observe(this) {
            if (!it) {
                // 密码错误  UI 变化
                binding.tipText.text = getString(R.string.password_error)
                binding.tipText.setTextColor(resources.getColor(R.color.color_EB3223))
                // One Animation instance drives both views; its end callback restores the default
                // tip message and grey, so the error text lasts only for the shake.
                val shockAnim = AnimationUtils.loadAnimation(this, R.anim.shock_anim)
                shockAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) = Unit

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.tipText.text = getString(R.string.lock_verify_tip_message)
                        binding.tipText.setTextColor(resources.getColor(R.color.color_FF666666))
                    }

                    override fun onAnimationRepeat(animation: Animation?) = Unit

                })
                binding.tipText.startAnimation(shockAnim)
                binding.lockArea.startAnimation(shockAnim)
            } else {
                // 密码正确
                if (intent.hasExtra(StringCipher.decrypt(""))) {
                    // The extra checks run in order and only the first match applies. Here the
                    // lock set screen opens with a true flag and the verifier closes.
                    val it = Intent(this, TTCLockSetActivity::class.java)
                    it.putExtra(StringCipher.decrypt(""), true)
                    startActivity(it)
                    finish()
                } else if (intent.hasExtra(StringCipher.decrypt(""))) {
                    // The detail intent rides inside the splash intent as an extra and starts in a
                    // new task; this branch does not call finish, so the verifier stays on the
                    // back stack.
                    val startIntent = Intent(this, TTCSplashActivity::class.java)
                    val detailIntent = Intent(this, TTCLockSettingActivity::class.java)
                    startIntent.putExtra(StringCipher.decrypt(""), detailIntent)
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(startIntent)
                } else if (intent.hasExtra(StringCipher.decrypt(""))) {
                    // Tells EventHub listeners the unlock succeeded, then closes without opening
                    // another screen.
                    EventHub.getInstance().post(UnlockEvent(true))
                    finish()
                } else {
                    // With none of the extras present, the user goes to the locked app list.
                    val it = Intent(this, TTCLockAppListActivity::class.java)
                    startActivity(it)
                    finish()
                }
                // Runs after every successful branch, including the one that does not finish.
                HomeFragment.verifyRequired.set(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置状态栏颜色
        window.statusBarColor = resources.getColor(R.color.common_white)
        // The light status bar flag gives dark icons against the white bar colour set above.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        binding = ActivityLockVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // binding must be inflated first, because initView and initData both read it; initView
        // then runs before the result observer is attached.
        initView()
        initData()
    }
}
