/*
 * Renders the options list it was given, which is the same list the terminal screen's view model
 * holds, so the caller changes that list and then calls refreshItems. The input length should be
 * set before refreshing, because getView reads it for the bold prefix of each row.
 */
package com.server.auditor.ssh.client.ssh.terminal.completion

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import terminal.lib.core.completion.CompletionOption

/** The completion options in the popup; the typed part of each is shown in bold. */
class CompletionAdapter(private val items: List<CompletionOption>) : BaseAdapter() {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * The number of leading characters to bold; 0 bolds nothing.
     */
    private var inputLength = 0
    var onItemClickListener: OnItemClickListener? = null
        private set

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setInputLength(length: Int) {
        inputLength = length
    }

    fun refreshItems() = notifyDataSetChanged()

    override fun getCount() = items.size

    override fun getItem(position: Int): CompletionOption = items[position]

    /**
     * Ids are positions, so they change when the list is reordered.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row layout's root is a TextView, so a recycled view can be cast and reused.
        val view = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
        val option = items[position]
        val text = SpannableString(option.toString())
        // Snippets are skipped because one may have matched on its expression while its title is
        // shown. The length check keeps the span inside the text: input "gi" on "git status" bolds
        // "gi", while a 12-character input on that 10-character text bolds nothing.
        if (!option.isSnippet && inputLength <= text.length) {
            text.setSpan(StyleSpan(Typeface.BOLD), 0, inputLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = text
        return view
    }
}
