/*
 * Lists the given links in a PopupWindow over the terminal view. A tap on a row closes the popup,
 * then passes the row's index in urls to the listener set by setListener.
 */
package com.server.auditor.ssh.client.ssh.terminal

import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.valmenex.terminal.view.TerminalView

/** The links found under a tap, as a list at the tap; a chosen link goes to the listener. */
class UrlSelectionPopup(activity: Activity, urls: ArrayList<String?>) : PopupWindow(activity) {

    private val listView = ListView(activity)
    private var listener: ((Int) -> Unit)? = null

    init {
        listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, urls)
        listView.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            // The listener gets an index into the urls list, not the link itself; with no listener
            // set, a tap only closes the popup.
            listener?.invoke(position)
        }
        contentView = listView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so that the list takes input while it is shown.
        isFocusable = true
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun show(view: TerminalView, event: MotionEvent?) {
        // The event's coordinates are used as offsets from the window's top-left corner; with no
        // event, the popup appears at 0,0.
        showAtLocation(view, Gravity.TOP or Gravity.START, event?.x?.toInt() ?: 0, event?.y?.toInt() ?: 0)
    }
}
