/*
 * Builds the PIN screen from a layout and wires it to the view model shared with the activity. The
 * pad's length comes from the stored password. Each finished PIN is sent to verifyPassword, and
 * the model's resultLiveData answers. A false answer resets the pad and plays the failure feedback
 * on the marks.
 */
package com.app.booster.module.locker.lockverify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.support.AppLockSettings
import app.support.PinLockListener
import com.app.booster.R
import com.app.booster.module.locker.pinview.IndicatorDots
import com.app.booster.module.locker.pinview.PinLockView

// PIN entry of the verify screen: the PIN length is the stored password's, each complete PIN goes to
// LockVerifyViewModel.verifyPassword; a wrong one is cleared with a red, shaking underline
class PinVerifyFragment : Fragment() {

    // shared with LockVerifyActivity
    private val viewModel: LockVerifyViewModel by activityViewModels()

    private lateinit var pinLockView: PinLockView
    private lateinit var indicatorDots: IndicatorDots

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_password_assist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pinLockView = view.findViewById(R.id.pin_lock_view)
        indicatorDots = view.findViewById(R.id.indicator_dots)

        val stored = AppLockSettings.getInstance().getPassword()
        // An empty or missing stored password falls back to four digits, and a six-character
        // password gives a six-digit pad. PinLockView.setPinLength also drops any typed digits.
        pinLockView.pinLength = if (stored.isNullOrEmpty()) 4 else stored.length
        pinLockView.attachIndicatorDots(indicatorDots)
        // setDotDrawable stores the picture as well as setting it, so marks rebuilt later by
        // IndicatorDots keep the plain underline.
        indicatorDots.setDotDrawable(R.drawable.under_line)
        pinLockView.setPinLockListener(object : PinLockListener {
            override fun onEmpty() {}

            override fun onComplete(pin: String?) {
                // A null pin is passed on as an empty string, so verifyPassword gets a non-null
                // value here.
                viewModel.verifyPassword(pin ?: "")
            }

            override fun onPinChange(pinLength: Int, intermediatePin: String?) {}
        })

        // The observer is bound to the view lifecycle, so it stops with the view. A true result
        // does nothing in this fragment.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            if (!it) {
                // Clearing first sets every mark back to faint, so the red underline shows on an
                // empty row and the next attempt starts from zero digits.
                pinLockView.resetPinLockView()
                indicatorDots.setDotDrawable(R.drawable.under_red_line)
                val shock = AnimationUtils.loadAnimation(requireContext(), R.anim.shock_anim)
                shock.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) = Unit
                    override fun onAnimationRepeat(animation: Animation?) = Unit
                    // When the shake ends, the plain underline returns, ready for the next
                    // attempt.
                    override fun onAnimationEnd(animation: Animation?) {
                        indicatorDots.setDotDrawable(R.drawable.under_line)
                    }
                })
                indicatorDots.startAnimation(shock)
            }
        }
    }
}
