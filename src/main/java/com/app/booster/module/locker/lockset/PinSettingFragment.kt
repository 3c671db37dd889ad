/*
 * Runs a four-digit PIN entry screen whose state lives in the activity-scoped LockSetViewModel, so
 * it is shared with the hosting activity and with any other fragment that uses the same model.
 * Each finished entry goes to viewModel.submitInput, and the screen then changes only in answer to
 * what the model emits. resultLiveData chooses between a repeat prompt, a success title, or an
 * error shake with red dots. Any emission of toggleLiveData puts the screen back to its starting
 * title and empty dots.
 */
package com.app.booster.module.locker.lockset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.booster.R
import com.app.booster.databinding.FragmentPinSetBinding
import app.support.PinLockListener

class PinSettingFragment : Fragment() {
    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPinSetBinding

    private val viewModel: LockSetViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPinSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a length of 4, onComplete fires as soon as the fourth digit is entered.
        binding.pinLockView.pinLength = 4
        binding.pinLockView.attachIndicatorDots(binding.indicatorDots)
        binding.pinLockView.setPinLockListener(PinEntryListener())

        binding.indicatorDots.setDotDrawable(R.drawable.under_green_line)
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. Every emission first hides the error view. A triple whose third value is not
        // 1 does nothing more.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            binding.errorView.visibility = View.INVISIBLE
            if (it.third == 1) {
                if (it.first) {
                    // When first is true and second is false, the screen is left as it is, apart
                    // from the error view being hidden.
                    if (it.second) {
                        binding.titleView.text = getString(R.string.pin_top_title_repeat)
                        binding.pinLockView.resetPinLockView()
                    }
                } else {
                    if (it.second) {
                        binding.titleView.text = getString(R.string.password_set_success)
                    } else {
                        binding.errorView.visibility = View.VISIBLE
                        binding.errorView.startAnimation(
                            AnimationUtils.loadAnimation(
                                requireContext(),
                                R.anim.shock_anim
                            )
                        )
                        binding.indicatorDots.startAnimation(
                            AnimationUtils.loadAnimation(
                                requireContext(),
                                R.anim.shock_anim
                            )
                        )
                        // The entry is cleared at once so a new PIN can be typed, but the dots
                        // stay red for 600 ms until the delayed block restores the green drawable
                        // and hides the error view.
                        binding.indicatorDots.setDotDrawable(R.drawable.under_red_line)
                        binding.pinLockView.resetPinLockView()
                        binding.errorView.postDelayed(
                            {
                                binding.errorView.visibility = View.INVISIBLE
                                binding.indicatorDots.setDotDrawable(R.drawable.under_green_line)
                            },
                            600
                        )
                    }
                }
            }
        }

        // The emitted value is ignored. Any emission resets the title, error view, dots and entry.
        viewModel.toggleLiveData.observe(viewLifecycleOwner) {
            binding.titleView.text = getString(R.string.lock_set_top_title)
            binding.errorView.visibility = View.INVISIBLE
            binding.indicatorDots.setDotDrawable(R.drawable.under_green_line)
            binding.pinLockView.resetPinLockView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class PinEntryListener : PinLockListener {
        override fun onEmpty() {}

        /**
         * Called with all four digits. Checking and moving between states are left to the view
         * model, whose answer comes back through resultLiveData.
         */
        override fun onComplete(pin: String) {
            viewModel.submitInput(pin)
        }

        override fun onPinChange(pinLength: Int, intermediatePin: String?) {}

    }
}
