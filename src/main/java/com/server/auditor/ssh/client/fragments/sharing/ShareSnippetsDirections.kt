/*
 * Builds the navigation action to the share-snippets success screen. It carries the ids under
 * "snippetIds", the key ShareSnippetsSuccess counts to word its message.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/** Where the share-snippets screen leads: its success screen. */
object ShareSnippetsDirections {
    @JvmStatic
    fun actionShareSnippetsToShareSnippetsSuccess(snippetIds: LongArray): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.action_shareSnippets_to_shareSnippetsSuccess
            override fun getArguments() = Bundle().apply { putLongArray("snippetIds", snippetIds) }
        }
}
