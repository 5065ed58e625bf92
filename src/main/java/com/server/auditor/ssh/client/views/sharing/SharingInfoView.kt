package com.server.auditor.ssh.client.views.sharing

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/** A credentials-sharing wizard screen that tells about one mode and shares with it. */
interface SharingInfoView : MvpView {
    fun initView()
    fun startSharingProcess()
}

interface DoNotShareCredentialsView : SharingInfoView

interface MultikeyInfoView : SharingInfoView

interface MultikeyUnavailableView : MvpView {
    fun initView()
    fun showLearnMoreScreen()
}

/** Records a wizard screen's calls: its set-up as state, the rest once. */
abstract class WizardViewState<V : MvpView> : MvpViewState<V>() {
    protected fun command(tag: String, once: Boolean, action: (V) -> Unit) {
        val strategy: Class<out StateStrategy> = if (once) OneExecutionStateStrategy::class.java else AddToEndSingleTagStrategy::class.java
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(mvpView: V) = action(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }
}

open class SharingInfoViewState<V : SharingInfoView> : WizardViewState<V>(), SharingInfoView {
    override fun initView() = command("initView", false) { it.initView() }
    override fun startSharingProcess() = command("startSharingProcess", true) { it.startSharingProcess() }
}

class DoNotShareCredentialsViewState : SharingInfoViewState<DoNotShareCredentialsView>(), DoNotShareCredentialsView

class MultikeyInfoViewState : SharingInfoViewState<MultikeyInfoView>(), MultikeyInfoView

class MultikeyUnavailableViewState : WizardViewState<MultikeyUnavailableView>(), MultikeyUnavailableView {
    override fun initView() = command("initView", false) { it.initView() }
    override fun showLearnMoreScreen() = command("showLearnMoreScreen", true) { it.showLearnMoreScreen() }
}
