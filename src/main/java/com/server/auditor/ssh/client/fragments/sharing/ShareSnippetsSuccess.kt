/*
 * Shows the success state of snippet sharing on the shared result layout: it hides the progress
 * view, sets a count message and reveals the done button.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.server.auditor.ssh.client.R

/** Tells that the snippets ("snippetIds") are shared with the team; done closes the flow. */
class ShareSnippetsSuccess : Fragment(R.layout.sharing_result_layout) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val count = requireArguments().getLongArray("snippetIds")?.size ?: 0
        view.findViewById<View>(R.id.progress).visibility = View.GONE
        // getQuantityString picks the plural form for count and also formats count into it, so 3
        // ids give the form for 3 with 3 filled in; a missing array yields 0.
        view.findViewById<TextView>(R.id.message_text).text = resources.getQuantityString(R.plurals.snippets_shared_message, count, count)
        view.findViewById<View>(R.id.done_button).apply {
            visibility = View.VISIBLE
            setOnClickListener { requireActivity().finish() }
        }
    }
}
