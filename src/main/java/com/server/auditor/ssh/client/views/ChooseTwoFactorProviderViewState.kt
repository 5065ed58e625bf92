package com.server.auditor.ssh.client.views

import com.server.auditor.ssh.client.contracts.ChooseTwoFactorProviderView
import com.server.auditor.ssh.client.models.TwoFactorProviderModel

/** Hand-written Moxy view state for ChooseTwoFactorProviderView: the chooser's set-up and list are kept for a view that comes back; the rest reach the attached views once. */
class ChooseTwoFactorProviderViewState : ViewStateCommands<ChooseTwoFactorProviderView>(), ChooseTwoFactorProviderView {
    override fun initView() = keep("initView") { it.initView() }

    override fun navigateBack() = once("navigateBack") { it.navigateBack() }

    override fun openProviderSetup(action: String, providerId: Long) = once("openProviderSetup") { it.openProviderSetup(action, providerId) }

    override fun showProviders(providers: List<TwoFactorProviderModel>) = keep("showProviders") { it.showProviders(providers) }
}
