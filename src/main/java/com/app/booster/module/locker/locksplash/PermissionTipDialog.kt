/*
 * Shows a full-screen, dimmed dialog with two permission rows. Each row has a check image that is
 * visible only when its flag is true. The grant button forwards taps to a callback supplied by the
 * host. The flags are kept across recreation through onSaveInstanceState and onCreate, but the
 * callback is a plain field that is not saved, so any new instance needs it set again.
 * setUsageGranted and setStorageGranted update the marks on a live view, and tapping the root
 * layout closes the dialog.
 */
package com.app.booster.module.locker.locksplash

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.app.booster.R
import com.google.android.material.button.MaterialButton

// defaults give the no-argument constructor the fragment manager needs to recreate the dialog; the
// flags come back from the saved state, the click listener from the host (LockSplashActivity)
class PermissionTipDialog(
    private var usagePermission: Boolean = false,
    private var storagePermission: Boolean = false
) : DialogFragment() {

    /**
     * Stays null until setOnPermissionClick is called. A tap on grant while it is null does
     * nothing.
     */
    private var permissionClickListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so the constructor values stay. After recreation,
        // the saved flags overwrite the false defaults: an instance built as (true, false) comes
        // back as (true, false).
        savedInstanceState?.let {
            usagePermission = it.getBoolean("usage_permission")
            storagePermission = it.getBoolean("storage_permission")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("usage_permission", usagePermission)
        outState.putBoolean("storage_permission", storagePermission)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The two-argument inflate attaches the layout to container only when container is
        // non-null. Otherwise it returns the inflated layout itself.
        val v = inflater.inflate(R.layout.dialog_lock_request_permission, container)
        dialog?.run {
            setCanceledOnTouchOutside(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            this.window?.run {
                decorView.setPadding(0, 0, 0, 0)
                // The attributes are copied, edited and assigned back so that the window applies
                // them: the window fills the screen in both directions with a 0.6 dim behind it.
                // The transparent background leaves only the layout's own drawing visible.
                val params = attributes
                params.dimAmount = 0.6f
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = params
                setWindowAnimations(R.style.BottomDialog_Animation)
                setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            }
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.usage_granted).visibility =
            if (usagePermission) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.storage_granted).visibility =
            if (storagePermission) View.VISIBLE else View.GONE
        view.findViewById<MaterialButton>(R.id.grant).setOnClickListener {
            permissionClickListener?.invoke()
        }
        // The root layout fills the window, so a tap that no child handles closes the dialog.
        // dismissAllowingStateLoss does not throw if the host's state is already saved.
        view.findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener {
            this.dismissAllowingStateLoss()
        }
    }

    fun setOnPermissionClick(onPermissionClick: () -> Unit) {
        permissionClickListener = onPermissionClick
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun show(manager: FragmentManager) {
        val fragmentTransaction = manager.beginTransaction()
        // The millisecond timestamp gives each show a different tag. commitAllowingStateLoss lets
        // the add go ahead even after the host's state has been saved.
        fragmentTransaction.add(this, System.currentTimeMillis().toString())
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * With no view, before onCreateView or after the view is destroyed, the call does nothing. The
     * flag fields are not changed either, so a recreated dialog shows the stored flags, not this
     * value.
     */
    fun setUsageGranted(hasPermission: Boolean) {
        view?.findViewById<ImageView>(R.id.usage_granted)
            ?.visibility = if (hasPermission) View.VISIBLE else View.GONE
    }

    fun setStorageGranted(hasPermission: Boolean) {
        view?.findViewById<ImageView>(R.id.storage_granted)
            ?.visibility = if (hasPermission) View.VISIBLE else View.GONE
    }
}
