/*
 * Shows a pattern grid and turns each finished pattern into a string for the shared
 * LockVerifyViewModel. The fragment then recolours the drawn line from the verify result. The grid
 * is configured in onViewCreated: listener, repository debug and verbose flags, button images and
 * line colours. It is then cleared, so input always starts empty. onPatternComplete is the only
 * listener callback with a body, and the verdict returns through the same LiveData the activity
 * uses for navigation.
 */
package com.app.booster.module.locker.lockverify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.booster.R
import com.app.booster.databinding.FragmentLockPatternVerifyBinding
import com.app.booster.module.locker.view.PatternView
import app.support.AppLockSettings

class PatternVerifyFragment : Fragment(), PatternView.OnPatternListener {

    private lateinit var binding: FragmentLockPatternVerifyBinding

    // 与 LockVerifyActivity 共享同一个 ViewModel
    private val viewModel: LockVerifyViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLockPatternVerifyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.patternView.apply {
            setPatternListener(this@PatternVerifyFragment)
            setDebugMode(viewModel.repository.debugMode)
            setVerboseMode(viewModel.repository.verboseMode)
            val settings = AppLockSettings.getInstance()
            // The last image argument is a colour: light grey when the pattern line setting is on,
            // transparent otherwise.
            val imgId = if (settings.isPatternLineEnabled()) R.color.color_EEEEEE else R.color.transparent
            setButtonImages(
                R.drawable.pattern_set_btn_touched_gray,
                R.drawable.pattern_set_btn_touched_gray,
                R.drawable.pattern_set_btn_touched_red,
                R.drawable.pattern_set_btn_touched_green,
                R.drawable.pattern_set_btn_touched_gray,
                imgId
            )
            setLineColors(
                R.color.color_F0CFCD,
                R.color.color_ADECB9
            )
            clearPattern()
        }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so it
        // never touches a binding from a dead view.
        viewModel.resultLiveData.observe(viewLifecycleOwner)
        {
            if (it) {
                val settings = AppLockSettings.getInstance()
                // The line turns green only when line display is enabled. Either way the grid
                // resets after 600 ms, ready for another try if the screen stays open.
                if (settings.isPatternLineEnabled()) {
                    binding.patternView.setLineState(PatternView.LineState.LineGreen)
                }
                binding.patternView.resetAfterDelay(600)
            } else {
                val settings = AppLockSettings.getInstance()
                // A wrong pattern shows the Wrong line state only with line display on, then
                // resets after the same 600 ms delay.
                if (settings.isPatternLineEnabled()) {
                    binding.patternView.setLineState(PatternView.LineState.Wrong)
                }
                binding.patternView.resetAfterDelay(600)
            }
        }
    }

    /**
     * Start, clear and cell-added events are required by PatternView.OnPatternListener but need no
     * handling here.
     */
    override fun onPatternStart() {

    }

    override fun onPatternCleared() {

    }

    override fun onPatternCellAdded() {

    }

    override fun onPatternComplete() {
        // 调用 ViewModel 验证密码
        viewModel.verifyPassword(binding.patternView.getPatternString())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
