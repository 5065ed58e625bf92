/*
 * Shows an informational step of the credentials-sharing flow, driven by its Moxy presenter. When
 * the presenter calls initView, the fragment sets the host activity's toolbar title, renders an
 * HTML string resource into a text view and routes share-button clicks to the presenter. When the
 * presenter answers with startSharingProcess, the fragment passes its navigation arguments on to
 * the success screen.
 */
package com.server.auditor.ssh.client.navigation

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.sharing.DoNotShareCredentialsPresenter
import com.server.auditor.ssh.client.views.sharing.DoNotShareCredentialsView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class DoNotShareCredentialsInfoFragment :
    MvpAppCompatFragment(R.layout.fragment_do_not_share_credentials_info), DoNotShareCredentialsView {
    /**
     * Group name, hosts count and group id come from the navigation arguments and are forwarded
     * unchanged.
     */
    private val args: DoNotShareCredentialsInfoFragmentArgs by navArgs()
    private val presenter by moxyPresenter { DoNotShareCredentialsPresenter() }

    override fun initView() {
        // The block waits until the lifecycle reaches STARTED, so the view exists when the `!!`
        // lookups below run.
        lifecycleScope.launchWhenStarted {
            val activity = requireActivity()
            // The title is only set when the host is CredentialsSharingActivity; any other host
            // keeps its toolbar as is.
            if (activity is CredentialsSharingActivity) {
                activity.setToolbarTitle(
                    getString(
                        R.string.credentials_sharing_do_not_share_toolbar_title
                    )
                )
            }
            val msg = getString(
                R.string.credentials_sharing_do_not_share_credentials_item_3
            )

            // Legacy mode turns the resource's HTML markup into styled text for the text view.
            val htmlMsg = HtmlCompat.fromHtml(
                msg,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            view?.findViewById<AppCompatTextView>(R.id.text_item_3)!!.text = htmlMsg

            view?.findViewById<MaterialButton>(R.id.share_button)!!.setOnClickListener {
                presenter.onShareButtonClicked()
            }
        }
    }

    override fun startSharingProcess() {
        // Navigation is held back until the fragment is started, so it never runs while the
        // fragment is stopped.
        lifecycleScope.launchWhenStarted {
            val action = DoNotShareCredentialsInfoFragmentDirections
                .actionDoNotShareCredentialsInfoToSuccessCredentialsSharing(
                    args.groupName,
                    args.hostsCount,
                    args.groupId
                )

            findNavController().navigate(action)
        }
    }
}
