package com.server.auditor.ssh.client.ssh.terminal.copypaste.manager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.valmenex.terminal.view.TerminalView

/**
 * Copy and paste in a terminal view: copy puts the view's selection (or its whole screen) on the
 * clipboard; paste types the clipboard's text into the view's session.
 */
class CopyPasteModeManager(private val context: Context) {

    enum class Mode { Copy, Paste }

    var mode: Mode? = null
        private set
    private var view: TerminalView? = null
    private val clipboard get() = context.getSystemService(ClipboardManager::class.java)

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    fun attach(view: TerminalView) {
        this.view = view
    }

    /** Paste mode pastes at once and ends. */
    fun start() {
        if (mode == Mode.Paste) {
            val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)
            if (!text.isNullOrEmpty()) {
                view?.terminalSession?.write(text.toString().toCharArray())
            }
            stop()
        }
    }

    fun copy() {
        val view = view ?: return
        val text = view.text
        val selection = if (view.hasSelection()) text.subSequence(view.selectionStart, view.selectionEnd) else text
        clipboard.setPrimaryClip(ClipData.newPlainText("terminal", selection))
    }

    fun stop() {
        mode = null
        view = null
    }

    fun cancel() = stop()
}
