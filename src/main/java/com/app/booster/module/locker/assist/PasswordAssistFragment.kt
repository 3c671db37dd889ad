/*
 * Shows a PIN pad and indicator dots for unlocking with the stored password. When the pad reports
 * a finished entry, the digits go to the activity-scoped view model. The fragment then reacts to a
 * failed result by clearing the pad and shaking the dots with a red underline.
 */
package com.app.booster.module.locker.assist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.booster.R
import com.app.booster.module.locker.pinview.IndicatorDots
import com.app.booster.module.locker.pinview.PinLockView
import app.support.PinLockListener

class PasswordAssistFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment and the pattern fragment read and write the same
     * result.
     */
    private val viewModel: LockerAssistViewModel by activityViewModels()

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

        // Sizes the pad to the stored password length, or 4 when none is stored. Completion is
        // what triggers checkPin.
        pinLockView.setPinLength(viewModel.getStoredPinLength())
        pinLockView.attachIndicatorDots(indicatorDots)
        pinLockView.setPinLockListener(PinListener())

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed. Only
        // false is handled here; true and null leave the pad unchanged.
        viewModel.pinResult.observe(viewLifecycleOwner) {
            if (it == false) {
                // Stops any shake still running so a second quick failure starts the animation
                // from the beginning.
                indicatorDots.clearAnimation()
                indicatorDots.setUnderlineDrawable(R.drawable.under_red_line)
                // Clears the entered digits so the user can retry at once.
                pinLockView.resetPinLockView()

                val shock = AnimationUtils.loadAnimation(requireContext(), R.anim.shock_anim)
                // The red underline lasts only as long as the shake; the normal underline returns
                // when it ends.
                shock.setAnimationListener(object : EmptyAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        indicatorDots.setUnderlineDrawable(R.drawable.under_line)
                    }
                })
                indicatorDots.startAnimation(shock)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only completion matters; the empty and change callbacks do nothing.
     */
    inner class PinListener : PinLockListener {
        override fun onEmpty() {}

        override fun onPinChange(pinLength: Int, intermediatePin: String?) {
        }

        override fun onComplete(pin: String?) {
            viewModel.checkPin(pin)
        }

    }

    /**
     * No-op base so callers override just the callback they need, as the shake listener does with
     * onAnimationEnd.
     */
    open inner class EmptyAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {}
    }

}
