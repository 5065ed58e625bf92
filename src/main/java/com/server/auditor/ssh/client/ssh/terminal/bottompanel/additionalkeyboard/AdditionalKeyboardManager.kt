package com.server.auditor.ssh.client.ssh.terminal.bottompanel.additionalkeyboard

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.server.auditor.ssh.client.R
import com.valmenex.terminal.view.TerminalView
import terminal.emulator.input.KeyCode

/**
 * The row of extra keys under the terminal (Ctrl, Alt, Esc, Tab), shown with the soft keyboard.
 * Ctrl and Alt stay down for the next key; the keys share the row's width.
 */
class AdditionalKeyboardManager(private val layout: ViewGroup, private val terminalView: () -> TerminalView?) {

    var isKeyboardShown = false
        private set
    val isShown get() = layout.visibility == View.VISIBLE

    private val ctrl = layout.findViewById<View>(R.id.key_ctrl)
    private val alt = layout.findViewById<View>(R.id.key_alt)

    init {
        ctrl.setOnClickListener { it.isSelected = !it.isSelected; terminalView()?.setUseCtrl(it.isSelected, true) }
        alt.setOnClickListener { it.isSelected = !it.isSelected; terminalView()?.setUseAlt(it.isSelected, true) }
        layout.findViewById<View>(R.id.key_esc).setOnClickListener { terminalView()?.terminalSession?.write(charArrayOf('\u001b')) }
        layout.findViewById<View>(R.id.key_tab).setOnClickListener { terminalView()?.terminalSession?.write(charArrayOf('\t')) }
    }

    /** A typed key releases the modifier it used. */
    fun pressKey(key: KeyCode) {
        when (key) {
            KeyCode.Key_Ctrl -> ctrl.isSelected = false
            KeyCode.Key_Alt -> alt.isSelected = false
            else -> {}
        }
    }

    fun setKeyboardVisible(visible: Boolean) {
        isKeyboardShown = visible
        layout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hide() {
        layout.visibility = View.GONE
    }

    fun updateLayout(configuration: Configuration?, width: Int) {
        val keyWidth = width / layout.childCount
        layout.children.forEach { it.layoutParams.width = keyWidth }
        layout.requestLayout()
    }
}
