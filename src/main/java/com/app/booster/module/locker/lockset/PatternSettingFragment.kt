/*
 * Takes a lock pattern from a PatternView, hands it to a LockSetViewModel shared with the hosting
 * activity, and renders the replies. When a pattern is confirmed, onPatternConfirmed passes its
 * string form to submitInput. The resultLiveData observer then sets the display mode, tip text and
 * shake animation from the emitted triple. Whether pendingPassword is null decides between
 * first-entry and repeat prompts, and toggleLiveData puts the title and tip back to their starting
 * text.
 */
package com.app.booster.module.locker.lockset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.app.booster.R
import com.app.booster.databinding.FragmentLockPatternSetBinding
import com.app.booster.module.locker.view.PatternView

class PatternSettingFragment : Fragment(), PatternView.OnPatternListener {
    // shared with the hosting activity
    private val viewModel: LockSetViewModel by createViewModelLazy(
        LockSetViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this)
    )

    /**
     * Assigned in onCreateView; reading it earlier throws, so every callback below assumes the
     * view exists.
     */
    private lateinit var binding: FragmentLockPatternSetBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentLockPatternSetBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.patternView.apply {
            setOnPatternListener(this@PatternSettingFragment)
            // Visibility and feedback come from passwordStore rather than being fixed here.
            setPatternVisible(viewModel.passwordStore.patternVisible)
            setFeedbackEnabled(viewModel.passwordStore.feedbackEnabled)
            setNodeDrawables(
                R.drawable.pattern_set_btn_touched_gray,
                R.drawable.pattern_set_btn_touched_gray,
                R.drawable.pattern_set_btn_touched_red,
                R.drawable.pattern_set_btn_touched_green,
                R.drawable.pattern_set_btn_touched_gray,
                R.color.color_EEEEEE
            )
            setLineColors(R.color.color_F0CFCD, R.color.color_ADECB9)
            applySettings()
        }
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; only emissions
        // whose third is 0 change anything.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            // 进度状态
            if (it.third == 0) {
                binding.tvTip.visibility = View.VISIBLE
                // With first true the pattern is cleared after a delay of 600 whatever second is,
                // so another attempt can be drawn.
                if (it.first) {
                    // 需要重复输入
                    if (it.second) {
                        binding.patternView.setDisplayMode(PatternView.DisplayMode.LineGreen)
                        binding.patternView.clearPatternDelayed(600)
                        binding.tvTip.text = getString(R.string.lock_set_pattern_tip_complete)
                        binding.tvTip.setTextColor(resources.getColor(R.color.color_FF666666))
                    } else {
                        binding.patternView.setDisplayMode(PatternView.DisplayMode.Wrong)
                        binding.tvTip.text = getString(R.string.lock_set_tip_message)
                        binding.tvTip.setTextColor(resources.getColor(R.color.color_EB3223))
                        binding.tvTip.startAnimation(
                            AnimationUtils.loadAnimation(
                                requireContext(),
                                R.anim.shock_anim
                            )
                        )
                        binding.patternView.clearPatternDelayed(600)
                    }
                } else {
                    // 不需要继续需要
                    if (it.second) {
                        // success
                        binding.tvTip.visibility = View.INVISIBLE
                        // No clear is scheduled here, so the green pattern stays visible under the
                        // success title while the tip is hidden.
                        binding.patternView.setDisplayMode(PatternView.DisplayMode.LineGreen)
                        binding.tvTitle.text = getString(R.string.password_set_success)
                    } else {
                        // error
                        binding.tvTip.text = getString(R.string.password_error)
                        // Same red tip and shake as the mismatch branch above, but with the
                        // password error text.
                        binding.tvTip.setTextColor(resources.getColor(R.color.color_EB3223))
                        binding.tvTip.startAnimation(
                            AnimationUtils.loadAnimation(
                                requireContext(),
                                R.anim.shock_anim
                            )
                        )
                        binding.patternView.setDisplayMode(PatternView.DisplayMode.Wrong)
                        binding.patternView.clearPatternDelayed(600)
                    }
                }
            }
        }
        // Any emission resets title and tip; the emitted value is never read.
        viewModel.toggleLiveData.observe(viewLifecycleOwner) {
            binding.tvTip.visibility = View.VISIBLE
            binding.tvTitle.text = getString(R.string.lock_set_top_title)
            binding.tvTip.text = getString(R.string.lock_set_tip_message)
            binding.tvTip.setTextColor(resources.getColor(R.color.color_FF666666))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPatternIdle() {
    }

    override fun onPatternReset() {
        // Visibility is restored because the success branch may have hidden the tip; text changes
        // only while pendingPassword is null, so a repeat prompt set by updateTip is kept.
        binding.tvTip.visibility = View.VISIBLE
        binding.patternView.clearPattern()
        binding.patternView.setDisplayMode(PatternView.DisplayMode.Correct)
        if (viewModel.pendingPassword == null) {
            binding.tvTip.text = getString(R.string.lock_set_pattern_tip)
        }
    }

    override fun updateTip() {
        binding.tvTip.visibility = View.VISIBLE
        // With no pendingPassword the generic tip shows; once one exists, title and tip switch to
        // the repeat strings.
        if (viewModel.pendingPassword == null) {
            binding.tvTip.text = getString(R.string.lock_set_tip_message)
            binding.tvTip.setTextColor(resources.getColor(R.color.color_FF666666))
        } else {
            binding.tvTitle.text = getString(R.string.pattern_top_title_repeat)
            binding.tvTip.text = getString(R.string.lock_set_pattern_tip_repeat)
            binding.tvTip.setTextColor(resources.getColor(R.color.color_FF666666))
        }
    }

    override fun onPatternConfirmed() {
        // The pattern is passed on as a string; this fragment changes its display only through the
        // observers and callbacks above.
        viewModel.submitInput(binding.patternView.patternToString())
    }
}
