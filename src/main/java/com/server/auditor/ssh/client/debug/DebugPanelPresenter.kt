/*
 * Presenter for the debug panel that reads and edits flags in the insensitive key-value
 * repository, sets or resets the last review date, and triggers app-wide debug actions. On first
 * attach it initialises the view and loads the stored shared-data flag into the checkbox. Every
 * handler runs its work as a coroutine in presenterScope, so the work is tied to the presenter's
 * lifetime.
 */
package com.server.auditor.ssh.client.debug

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.fragments.hostngroups.HostGroupsFragment
import com.server.auditor.ssh.client.support.LastReviewDateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class DebugPanelPresenter : MvpPresenter<DebugPanelView>() {

    private val keyValueRepository = App.getInstance().getInsensitiveKeyValueRepository()
    /**
     * Writes to the review date go through this repository, which wraps the same key-value store
     * and is given the IO dispatcher.
     */
    private val lastReviewDateRepository = LastReviewDateRepository(keyValueRepository, Dispatchers.IO)

    override fun onFirstViewAttach() {
        viewState.initViews()

        presenterScope.launch {
            // A missing key reads as false, so the checkbox starts unchecked until the flag has
            // been set.
            val wasGroupsShared = keyValueRepository.getBoolean("was_data_shared", false)
            viewState.updateWasSharedFlagCheckbox(wasGroupsShared)
        }
    }

    fun updateWasSharedFlag(wasSharedFlag: Boolean) {
        presenterScope.launch {
            // Checking the box always writes true. Unchecking writes false only when the key
            // already exists, so an absent flag stays absent instead of becoming a stored false.
            if (wasSharedFlag || keyValueRepository.contains("was_data_shared")) {
                keyValueRepository.edit()
                    .putBoolean("was_data_shared", wasSharedFlag)
                    .apply()
            }
        }
    }

    fun removeWasSharedFlag() {
        presenterScope.launch {
            keyValueRepository.edit()
                .remove("was_data_shared")
                .apply()
            // Passing false here also reaches updateWasSharedFlag through the checkbox listener,
            // where the contains check decides whether anything is written back.
            viewState.updateWasSharedFlagCheckbox(false)
        }
    }

    fun onUnshareEverythingClicked() {
        presenterScope.launch {
            // Calls unshareEverything on a newly constructed HostGroupsFragment instance.
            HostGroupsFragment().unshareEverything()
        }
    }

    fun onRememberLastReviewDateClicked() {
        presenterScope.launch {
            // The epoch milliseconds at the moment of the tap become the stored last review date.
            val lastReviewTime = System.currentTimeMillis()
            lastReviewDateRepository.updateLastReviewDate(lastReviewTime)
        }
    }

    fun onResetLastReviewDateClicked() {
        presenterScope.launch {
            // Stores the repository's default date value
            lastReviewDateRepository.updateLastReviewDate()
        }
    }

    fun onSetRootedPressed() {
        presenterScope.launch {
            // Marks the app as rooted through a static call on TermiusApplication.
            TermiusApplication.setRooted()
        }
    }

    fun onResetAddToSnippetsPresentedPressed() {
        presenterScope.launch {
            // Removing this key returns the add-to-snippets hint flag to its unset state.
            keyValueRepository.edit()
                .remove("was_add_to_snippets_hint_presented")
                .apply()
        }
    }
}
