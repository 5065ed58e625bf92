/*
 * Lists the authenticator apps to choose from, one button each. The presenter is built from the
 * action argument. initView asks the presenter for the list through onRecyclerReady, and the list
 * arrives in showProviders. A button press sends the provider id to the presenter, which answers
 * with openProviderSetup.
 */
package com.server.auditor.ssh.client.navigation.totp

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.ChooseTwoFactorProviderView
import com.server.auditor.ssh.client.models.TwoFactorProviderModel
import com.server.auditor.ssh.client.presenters.totp.ChooseTwoFactorProviderPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The authenticator apps to set two-factor up with: a TOTP app goes back to the code, Authy is installed first. */
class ChooseTwoFactorProvider : MvpAppCompatFragment(R.layout.choose_two_factor_provider), ChooseTwoFactorProviderView {
    private val args by navArgs<PlainTwoFactorAuthArgs>()
    private val presenter by moxyPresenter { ChooseTwoFactorProviderPresenter(args.action) }

    override fun initView() {
        requireView().findViewById<View>(R.id.action_bar_back_button).setOnClickListener { presenter.onBackPressed() }
        // The back listener is set first, then the presenter is asked to send its providers.
        presenter.onRecyclerReady()
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun openProviderSetup(action: String, providerId: Long) {
        // Id 1 opens the installAuthy destination, and any other id navigates up. The action
        // parameter is not read here.
        if (providerId == 1L) findNavController().navigate(R.id.installAuthy) else navigateBack()
    }

    override fun showProviders(providers: List<TwoFactorProviderModel>) {
        val list = requireView().findViewById<LinearLayout>(R.id.providers_list)
        // Clears the old buttons, so repeated calls replace the list instead of adding to it.
        list.removeAllViews()
        providers.forEach { provider ->
            list.addView(Button(requireContext()).apply {
                // Name and description go on two lines. The icon is drawn at the start with its
                // own size.
                text = getString(provider.nameRes) + "\n" + getString(provider.descriptionRes)
                setCompoundDrawablesWithIntrinsicBounds(provider.iconRes, 0, 0, 0)
                setOnClickListener { presenter.onProviderClicked(provider.id) }
            })
        }
    }
}
