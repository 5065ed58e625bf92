/*
 * Creates the team's default shared group when first shown. In the view's lifecycle scope it asks
 * SharedGroupCreator to create the group, then to save it. The creator reports back in two steps:
 * onSharedGroupCreated records the title, and onGroupSaved marks the save, starts a full sync and
 * shows the result. The saved flag and the title go into the instance state, so a recreated
 * fragment that had already saved shows the result at once instead of creating again.
 */
package com.server.auditor.ssh.client.group

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.support.memory.GroupInMemoryRepository
import kotlinx.coroutines.launch

/** Creates the team's default "Shared Group", stores it to go with a full sync, and tells so. */
class CreateDefaultSharedGroupFragment : Fragment(R.layout.sharing_result_layout), SharedGroupCreator.Callback {
    private val creator = SharedGroupCreator(GroupInMemoryRepository(), AppHolder.getInstance().groupDBAdapter, this)
    private var title = ""
    private var saved = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.done_button).setOnClickListener { requireActivity().finish() }
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE, "")
            if (savedInstanceState.getBoolean(KEY_SAVED)) {
                showResult(view)
                // Returning here skips a second creation after recreation.
                return
            }
        }
        // Running in the view's scope, the work is cancelled when the view is destroyed. If that
        // happens before the save, saved is still false and a recreated fragment starts over.
        viewLifecycleOwner.lifecycleScope.launch {
            creator.createSharedGroup()
            creator.saveFirstGroup()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SAVED, saved)
        outState.putString(KEY_TITLE, title)
    }

    override fun onSharedGroupCreated(group: GroupDBModel) {
        title = group.title
    }

    override fun onGroupSaved() {
        saved = true
        AppHolder.getInstance().syncServiceHelper.startFullSync()
        // The full sync starts even when the view is already gone; only the result display is
        // skipped.
        val view = view ?: return
        showResult(view)
    }

    private fun showResult(view: View) {
        view.findViewById<View>(R.id.progress).visibility = View.GONE
        view.findViewById<TextView>(R.id.message_text).text = getString(R.string.default_shared_group_created, title)
        view.findViewById<View>(R.id.done_button).visibility = View.VISIBLE
    }

    private companion object {
        const val KEY_SAVED = "group_saved"
        const val KEY_TITLE = "group_title"
    }
}
