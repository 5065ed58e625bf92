/*
 * Shows the screen telling the user multikey is unavailable: once started, it sets the host
 * activity's toolbar title and attaches a listener to the learn more button. When
 * showLearnMoreScreen is called, it opens the learn-more link from string resources with a view
 * intent.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.sharing.MultikeyUnavailablePresenter
import com.server.auditor.ssh.client.views.sharing.MultikeyUnavailableView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class MultikeyUnavailableInfoFragment :
    MvpAppCompatFragment(R.layout.fragment_multikey_unavailable_info), MultikeyUnavailableView {

    private val presenter: MultikeyUnavailablePresenter by moxyPresenter { MultikeyUnavailablePresenter() }

    override fun initView() {
        lifecycleScope.launchWhenStarted {
            (requireActivity() as? CredentialsSharingActivity)?.setToolbarTitle(
                getString(R.string.credentials_sharing_multikey_unavailable_toolbar_title)
            )

            view!!.findViewById<MaterialButton>(R.id.learn_more_button)
                .setOnClickListener(LearnMoreClickListener(this@MultikeyUnavailableInfoFragment))
        }
    }

    override fun showLearnMoreScreen() {
        lifecycleScope.launchWhenStarted {
            // ACTION_VIEW with the parsed link lets any app registered for that URI handle it.
            val intent =
                Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse(getString(R.string.credentials_sharing_link_learn_more_multikey))
                }
            startActivity(intent)
        }
    }

    object InitViewLambda {
        @JvmStatic
        fun onLearnMoreClick(fragment: MultikeyUnavailableInfoFragment, view: View) = fragment.presenter.onLearnMoreButtonClicked()
    }
}
