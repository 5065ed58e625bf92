/*
 * Shares several host groups and then shows how it went on the shared result layout. onViewCreated
 * either restores a saved outcome message or builds a GroupSharingInteractor and launches
 * shareGroup with the argument ids. The interactor reports back through onShared or onFail, and
 * both go through showResult. onSaveInstanceState keeps that message, so a recreated screen shows
 * the outcome instead of sharing again.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment
import com.server.auditor.ssh.client.group.GroupSharingInteractor
import com.server.auditor.ssh.client.support.FullSyncWaiter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Shares the groups chosen in the picker ("groupIdArray"), then tells how it went. */
class MultipleGroupSharingProcessFragment : Fragment(R.layout.sharing_result_layout), GroupSharingInteractor.SharingCallbacks {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.done_button).setOnClickListener { requireActivity().finish() }
        resultMessage = savedInstanceState?.getString(KEY_RESULT_MESSAGE)
        // A saved message means sharing already finished, so it is shown and the method returns
        // before any interactor is built.
        resultMessage?.let { showResult(it); return }
        val holder = AppHolder.getInstance()
        val interactor = GroupSharingInteractor(HostGroupsFragment(), holder.groupDBAdapter,
            FullSyncWaiter(holder.syncServiceHelper), Dispatchers.IO, this)
        // A missing argument becomes an empty array rather than null.
        val groupIds = requireArguments().getLongArray("groupIdArray") ?: LongArray(0)
        // The launch is tied to the view's lifecycle, so it is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch { interactor.shareGroup(groupIds) }
    }

    private var resultMessage: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_RESULT_MESSAGE, resultMessage)
    }

    /**
     * Stores the message before touching views, so an outcome that arrives after the view is gone
     * is still kept for onSaveInstanceState.
     */
    private fun showResult(message: String) {
        resultMessage = message
        val view = view ?: return
        view.findViewById<View>(R.id.progress).visibility = View.GONE
        view.findViewById<TextView>(R.id.message_text).text = message
        view.findViewById<View>(R.id.done_button).visibility = View.VISIBLE
    }

    override fun onFail() = showResult(getString(R.string.unknown_error_happened_while_sharing))

    override fun onShared() = showResult(getString(R.string.groups_shared_message))

    private companion object {
        const val KEY_RESULT_MESSAGE = "resultMessage"
    }
}
