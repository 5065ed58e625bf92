/*
 * Debug panel screen that turns taps on its checkbox and buttons into calls on
 * DebugPanelPresenter, and shows the stored shared-data flag in the checkbox. Moxy creates the
 * presenter, which calls initViews once on first attach and then pushes the flag through
 * updateWasSharedFlagCheckbox. Both view methods wrap their work in launchWhenCreated, so the view
 * lookups run only once the lifecycle has reached CREATED.
 */
package com.server.auditor.ssh.client.debug

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class DebugPanelFragment : MvpAppCompatFragment(R.layout.debug_panel_fragment_layout),
    DebugPanelView {

    /**
     * Moxy supplies the presenter and attaches this fragment to it as its DebugPanelView.
     */
    val presenter by moxyPresenter { DebugPanelPresenter() }

    override fun initViews() {
        lifecycleScope.launchWhenCreated {
            requireView().findViewById<AppCompatCheckBox>(R.id.was_groups_shared).also {

                // This listener fires on user taps and also when isChecked is set in
                // updateWasSharedFlagCheckbox, so values pushed by the presenter come back to it
                // through updateWasSharedFlag.
                it.setOnCheckedChangeListener { _, isChecked ->
                    presenter.updateWasSharedFlag(isChecked)
                }
            }

            requireView().findViewById<MaterialButton>(R.id.remove_was_shared_flag_button)
                .setOnClickListener {
                    presenter.removeWasSharedFlag()
                }

            requireView().findViewById<MaterialButton>(R.id.unshare_everything)
                .setOnClickListener {
                    presenter.onUnshareEverythingClicked()
                }

            requireView().findViewById<MaterialButton>(R.id.remember_last_review_date)
                .setOnClickListener {
                    presenter.onRememberLastReviewDateClicked()
                }

            requireView().findViewById<MaterialButton>(R.id.reset_last_review_date)
                .setOnClickListener {
                    presenter.onResetLastReviewDateClicked()
                }

            requireView().findViewById<MaterialButton>(R.id.set_rooted)
                .setOnClickListener {
                    presenter.onSetRootedPressed()
                }

            requireView().findViewById<MaterialButton>(R.id.reset_was_add_to_snippet_displayed)
                .setOnClickListener {
                    presenter.onResetAddToSnippetsPresentedPressed()
                }
        }
    }

    override fun updateWasSharedFlagCheckbox(wasSharedFlag: Boolean) {
        lifecycleScope.launchWhenCreated {
            requireView().findViewById<AppCompatCheckBox>(R.id.was_groups_shared).also {
                // Setting the value from code goes through the listener attached in initViews.
                // After removeWasSharedFlag this value is false, and the presenter then decides
                // from the stored key whether to write it.
                it.isChecked = wasSharedFlag
            }
        }
    }
}
