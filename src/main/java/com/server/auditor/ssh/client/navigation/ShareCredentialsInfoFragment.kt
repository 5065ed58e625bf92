/*
 * Fragment that explains credential sharing for a group, renders an HTML-formatted item and wires
 * the share button. The button's click handling reaches the presenter through bindShareClick. The
 * startSharingProcess view callback then opens the success screen with this screen's own
 * navigation arguments.
 */
package com.server.auditor.ssh.client.navigation

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.sharing.ShareCredentialsPresenter
import com.server.auditor.ssh.client.contracts.sharing.ShareCredentialsView
import com.google.android.material.button.MaterialButton
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class ShareCredentialsInfoFragment :
    MvpAppCompatFragment(R.layout.fragment_share_credentials_info), ShareCredentialsView {

    /**
     * Supplies groupName, hostsCount and groupId, which are passed unchanged to the success
     * destination.
     */
    private val args: ShareCredentialsInfoFragmentArgs by navArgs()
    private val presenter by moxyPresenter { ShareCredentialsPresenter() }

    override fun initView() {
        // The block is deferred until the fragment is at least STARTED, so the view lookups below
        // run against an inflated layout.
        lifecycleScope.launchWhenStarted {
            val activity = requireActivity()
            // The title is set only when the host is CredentialsSharingActivity; any other host
            // keeps its own toolbar title.
            if (activity is CredentialsSharingActivity) {
                activity.setToolbarTitle(
                    getString(R.string.credentials_sharing_share_toolbar_title)
                )
            }

            val htmlText = getString(R.string.credentials_sharing_share_credentials_item_3)
            val htmlSpan = HtmlCompat.fromHtml(
                htmlText,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // The `!!` throws if the view is gone or the layout has no text_item_3.
            view?.findViewById<AppCompatTextView>(R.id.text_item_3)!!.text = htmlSpan

            view?.findViewById<MaterialButton>(R.id.share_button)!!
                .setOnClickListener(ShareCredentialsInfoClickListener(this@ShareCredentialsInfoFragment))
        }
    }

    override fun startSharingProcess() {
        // Navigation waits until STARTED, so a callback arriving while the fragment is stopped is
        // postponed rather than navigating immediately.
        lifecycleScope.launchWhenStarted {
            val action = ShareCredentialsInfoFragmentDirections
                .actionShareCredentialsInfoToSuccessCredentialsSharing(
                    args.groupName,
                    args.hostsCount,
                    args.groupId
                )
            findNavController().navigate(action)
        }
    }

    object InitViewCoroutine {
        /**
         * JvmStatic makes this callable as a plain static method, letting outside code reach the
         * private presenter.
         */
        @JvmStatic
        fun bindShareClick(fragment: ShareCredentialsInfoFragment, view: View) = fragment.presenter.onShareButtonClicked()
    }
}
