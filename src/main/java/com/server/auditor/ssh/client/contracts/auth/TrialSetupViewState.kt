package com.server.auditor.ssh.client.contracts.auth

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/** Implements TrialSetupView by recording each call as a command, as LoginViewState does. */
class TrialSetupViewState : MvpViewState<TrialSetupView>(), TrialSetupView {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (TrialSetupView) -> Unit) {
        val command = object : ViewCommand<TrialSetupView>(tag, strategy) {
            override fun apply(mvpView: TrialSetupView) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun initView() = command("initView", AddToEndSingleTagStrategy::class.java) { it.initView() }
    override fun finishTrialSetup(result: Boolean) =
        command("finishTrialSetup", OneExecutionStateStrategy::class.java) { it.finishTrialSetup(result) }
    override fun onSetupDismissed() = command("onSetupDismissed", OneExecutionStateStrategy::class.java) { it.onSetupDismissed() }
}
