/*
 * Shows a bottom sheet where the user types feedback and reports the result through
 * FeedbackCallback. The submit handler passes the typed text to onSubmit and dismisses. The cancel
 * handler only calls onCancelClick, while a back press or outside tap reaches onDismiss through
 * onCancel. The binding exists from onCreateView until onDestroyView, and requireBinding throws
 * outside that span. Wide landscape screens get a capped sheet width in onResume.
 */
package com.server.auditor.ssh.client.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.binding.FeedbackDialogBinding
import com.server.auditor.ssh.client.utils.DimensionUtils

class FeedbackDialog(private val callback: FeedbackCallback? = null) : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun handleSubmitClick(dialog: FeedbackDialog, view: View) {
            // A null text becomes an empty string. With no callback the sheet still closes.
            // Dismissing here does not pass through onCancel, so onDismiss is not called after a
            // submit.
            dialog.callback?.onSubmit(dialog.requireBinding().feedbackInput.text?.toString() ?: "", dialog)
            dialog.dismiss()
        }

        @JvmStatic
        fun handleCancelClick(dialog: FeedbackDialog, view: View) {
            // The cancel button does not dismiss the dialog itself. That is left to onCancelClick.
            dialog.callback?.onCancelClick(dialog)
        }

        @JvmStatic
        fun showKeyboard(dialog: FeedbackDialog) {
            dialog.focusAndShowKeyboard(dialog.requireBinding().feedbackLayout)
        }
    }

    private var binding: FeedbackDialogBinding? = null

    private var keyboardShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One that the system re-creates has no callback to report to, so it closes.
        if (callback == null) dismiss()
    }

    override fun onResume() {
        super.onResume()

        val configuration = requireActivity().resources.configuration
        // Both widths are in pixels. A landscape screen wider than this dimension gets a window
        // exactly that wide and full height. Narrower screens and portrait keep the default
        // layout.
        val maxViewWidthTablet = requireActivity().resources.getDimension(R.dimen.max_width_view_tablet_land).toInt()
        val currentViewWidth = DimensionUtils.dpToPx(configuration.screenWidthDp)

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && currentViewWidth > maxViewWidthTablet) {
            requireDialog().window?.let {
                it.setLayout(maxViewWidthTablet, ViewGroup.LayoutParams.MATCH_PARENT)
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? BottomSheetDialog)?.apply {
            behavior.apply {
                // Turning off fit-to-contents and forcing STATE_EXPANDED opens the sheet fully
                // expanded instead of at its peek height.
                isFitToContents = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }

        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FeedbackDialogBinding.inflate(layoutInflater)


        with(requireBinding().feedbackInput) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // The submit button is enabled only while the input holds at least one
                    // character, and spaces count.
                    requireBinding().submitButton.isEnabled = !TextUtils.isEmpty(editable)
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        requireBinding().cancelButton.setOnClickListener(FeedbackCancelClickListener(this))
        requireBinding().submitButton.setOnClickListener(FeedbackSubmitClickListener(this))

        return requireBinding().root
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the focus and keyboard request to the main thread's queue, after the
        // current start-up pass finishes.
        requireBinding().feedbackLayout.post(FeedbackKeyboardRunnable(this))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed. requireBinding throws
        // from here until the next onCreateView.
        binding = null
    }

    private fun requireBinding(): FeedbackDialogBinding {
        return this.binding ?: throw IllegalStateException()
    }

    private fun focusAndShowKeyboard(v: View) {
        v.requestFocus()
        // The keyboard is toggled only once per dialog instance.
        if (keyboardShown) {
            return
        }
        val service = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's state, so a second call would hide it again, which
        // is why the flag guards it.
        service.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        keyboardShown = true
    }

    interface FeedbackCallback {
        fun onSubmit(feedback: String, dialog: FeedbackDialog)
        fun onDismiss()
        fun onCancelClick(dialog: FeedbackDialog)
    }
}
