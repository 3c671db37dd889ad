/*
 * Shows a pattern grid for unlocking and sends the drawn pattern, as a string, to the
 * activity-scoped view model as if it were a password. The fragment observes the shared result to
 * colour the drawn path and, on failure, clear it after a delay and shake the title. The drawn
 * path is tinted only when the settings say the pattern is visible.
 */
package com.app.booster.module.locker.assist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.support.AppLockSettings
import com.app.booster.R
import com.app.booster.module.locker.view.PatternView

open class PatternAssistFragment : Fragment(), PatternView.OnPatternListener {

    private val viewModel: LockerAssistViewModel by activityViewModels()

    private lateinit var titleView: TextView
    private lateinit var patternView: PatternView

    override fun onPatternDetected() {
        // The pattern string goes through the same password comparison the PIN screen uses.
        val s = patternView.getPatternString()
        viewModel.checkPin(s)
    }

    /**
     * Returns the grid to its neutral state after a clear, so the Wrong colouring does not stay on
     * the next attempt.
     */
    override fun onPatternCleared() {
        patternView.clearPattern()
        patternView.setDisplayMode(PatternView.DisplayMode.Correct)
    }

    override fun onPatternStart() {

    }

    override fun onPatternCellAdded() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_lock_pattern, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById(R.id.tv_title)
        patternView = view.findViewById(R.id.patternView)
        patternView.setOnPatternListener(this)
        // Debug and verbose flags come from the view model's TransitionConfig.
        patternView.setDebug(viewModel.getRepository().debug)
        patternView.setVerbose(viewModel.getRepository().verbose)
        val settings = AppLockSettings.getInstance()
        // The fourth argument is white when the pattern is visible and transparent otherwise, so a
        // hidden pattern leaves no coloured trace.
        patternView.setCellDrawables(
            R.drawable.pattern_button_untouched,
            R.drawable.pattern_btn_touched_base_white,
            R.drawable.pattern_btn_touched_white,
            if (settings.isPatternVisible()) R.color.common_white else R.color.transparent
        )
        // Applies the new drawables before the grid is shown.
        patternView.refresh()
        patternView.visibility = View.VISIBLE

        // The else branch also runs for null, not only for false.
        viewModel.pinResult.observe(viewLifecycleOwner) {
            if (it == true) {
                // Settings are read again here, so a visibility change made after the view was
                // created is still honoured.
                val resultSettings = AppLockSettings.getInstance()
                if (resultSettings.isPatternVisible()) {
                    patternView.setDisplayMode(PatternView.DisplayMode.LineGreen)
                }
            } else {
                val resultSettings = AppLockSettings.getInstance()
                if (resultSettings.isPatternVisible()) {
                    patternView.setDisplayMode(PatternView.DisplayMode.Wrong)
                }
                // The pattern is cleared after a delay so a visible Wrong path can be seen first.
                // When the pattern is hidden, only the delayed clear and the title shake signal
                // the failure.
                patternView.clearPatternDelayed(600)

                val shock = AnimationUtils.loadAnimation(requireContext(), R.anim.shock_anim)
                titleView.startAnimation(shock)
            }
        }
    }

    /**
     * Repeats the drawable setup from onViewCreated so a visibility change can be applied to an
     * existing grid. It needs patternView to be set, so call it only after the view exists.
     */
    fun updatePatternColor() {
        val settings = AppLockSettings.getInstance()
        patternView.setCellDrawables(
            R.drawable.pattern_button_untouched,
            R.drawable.pattern_btn_touched_base_white,
            R.drawable.pattern_btn_touched_white,
            if (settings.isPatternVisible()) R.color.common_white else R.color.transparent
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
