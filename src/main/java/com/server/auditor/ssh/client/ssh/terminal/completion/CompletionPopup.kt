package com.server.auditor.ssh.client.ssh.terminal.completion

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import com.valmenex.terminal.view.TerminalView

/** The list of completions over the bottom of the terminal; a tap on an option applies it. */
class CompletionPopup(context: Context, adapter: CompletionAdapter) : PopupWindow(context) {

    val listView = ListView(context)

    init {
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> adapter.onItemClickListener?.onItemClick(position) }
        contentView = listView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = false
    }

    /** Shows up to four rows of options above the bottom of the terminal view. */
    fun show(count: Int, terminalView: TerminalView?) {
        if (terminalView == null) return
        val rowHeight = (48 * terminalView.resources.displayMetrics.density).toInt()
        height = rowHeight * minOf(count, 4)
        if (isShowing) {
            update(ViewGroup.LayoutParams.MATCH_PARENT, height)
        } else {
            showAtLocation(terminalView, Gravity.BOTTOM, 0, 0)
        }
    }
}
