/*
 * Reads the share screen's snippet ids from a Bundle under "snippetsIds", the key SnippetsFragment
 * puts on its launch intent; fromBundle throws IllegalArgumentException when it is absent.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import androidx.navigation.NavArgs

/** The snippets that the share-snippets screen offers to share. */
data class ShareSnippetsFragmentArgs(val snippetsIds: LongArray) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ShareSnippetsFragmentArgs(
            requireNotNull(bundle.getLongArray("snippetsIds")) { "Required argument \"snippetsIds\" is missing" }
        )
    }
}
