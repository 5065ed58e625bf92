package com.server.auditor.ssh.client.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R

/**
 * A button that shows the progress of the work it started: its own text while idle, a "working"
 * text (and no clicks) while it runs, and a "done" text for a moment once it has finished.
 */
class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    enum class State { DEFAULT, INDETERMINATE, COMPLETE }

    private var defaultText: CharSequence = text
    var state = State.DEFAULT
        private set

    fun setDefaultText(text: CharSequence) {
        defaultText = text
        if (state == State.DEFAULT) this.text = text
    }

    fun setState(state: State) = when (state) {
        State.DEFAULT -> setDefaultButtonState()
        State.INDETERMINATE -> setIndeterminateButtonState()
        State.COMPLETE -> setCompleteButtonState()
    }

    fun setDefaultButtonState() {
        state = State.DEFAULT
        text = defaultText
        isEnabled = true
    }

    fun setIndeterminateButtonState() {
        state = State.INDETERMINATE
        text = context.getString(R.string.progress_button_working)
        isEnabled = false
    }

    /** Shows "done", then goes back to its own text. */
    fun setCompleteButtonState() {
        state = State.COMPLETE
        text = context.getString(R.string.progress_button_done)
        isEnabled = false
        postDelayed(ProgressButtonRunnable(this), COMPLETE_MILLIS)
    }

    companion object {
        private const val COMPLETE_MILLIS = 1500L

        @JvmStatic
        fun runPosted(button: ProgressButton) {
            if (button.state == State.COMPLETE) button.setDefaultButtonState()
        }
    }
}
