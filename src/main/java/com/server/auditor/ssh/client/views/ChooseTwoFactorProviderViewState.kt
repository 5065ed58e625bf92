package com.server.auditor.ssh.client.views

import com.server.auditor.ssh.client.contracts.ChooseTwoFactorProviderView
import com.server.auditor.ssh.client.models.TwoFactorProviderModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Hand-written Moxy view state for ChooseTwoFactorProviderView: each command reaches the attached views once. */
class ChooseTwoFactorProviderViewState : MvpViewState<ChooseTwoFactorProviderView>(), ChooseTwoFactorProviderView {

    private fun command(tag: String, action: (ChooseTwoFactorProviderView) -> Unit) {
        val command = object : ViewCommand<ChooseTwoFactorProviderView>(tag, OneExecutionStateStrategy::class.java) {
            override fun apply(view: ChooseTwoFactorProviderView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun initView() = command("initView") { it.initView() }

    override fun navigateBack() = command("navigateBack") { it.navigateBack() }

    override fun openProviderSetup(action: String, providerId: Long) = command("openProviderSetup") { it.openProviderSetup(action, providerId) }

    override fun showProviders(providers: List<TwoFactorProviderModel>) = command("showProviders") { it.showProviders(providers) }
}
